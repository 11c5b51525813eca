// Stand-in for the PlaceholderAPI plug-in: what NoteBox's PlaceholderAPIHook reaches through reflection.
package me.clip.placeholderapi.expansion;

import org.bukkit.OfflinePlayer;

/**
 * An expansion answers %identifier_params% placeholders. NoteBox makes one as a proxy.
 */
public interface PlaceholderExpansion {
    String getIdentifier();

    String onRequest(OfflinePlayer player, String params);
}
