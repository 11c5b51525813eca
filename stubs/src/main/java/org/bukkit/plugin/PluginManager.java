// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    /**
     * Runs every registered handler of the event's type, by priority.
     */
    void callEvent(Event event);

    void registerEvents(Listener listener, Plugin plugin);

    Permission getPermission(String name);

    void addPermission(Permission perm);
}
