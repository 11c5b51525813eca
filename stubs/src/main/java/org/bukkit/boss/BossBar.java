// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();

    void setTitle(String title);

    double getProgress();

    /**
     * @throws IllegalArgumentException when progress is not between 0 and 1
     */
    void setProgress(double progress);

    void addPlayer(Player player);

    void removeAll();

    boolean isVisible();

    void setVisible(boolean visible);
}
