// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /**
     * Runs the task on the main thread after delay server ticks, then every period ticks.
     */
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
