package top.eldelin.notebox.utils;

import org.bukkit.ChatColor;

public class StringUtils {

    /**
     * Turns '&' colour codes into the section-sign codes chat shows.
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
