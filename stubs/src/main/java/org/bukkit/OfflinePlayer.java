// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    UUID getUniqueId();

    Player getPlayer();
}
