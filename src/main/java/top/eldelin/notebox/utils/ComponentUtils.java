/*
 * Joins strings written with & colour codes into one chat component: each string is translated,
 * parsed as legacy text and appended as an extra of an empty parent.
 */
package top.eldelin.notebox.utils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;

public class ComponentUtils {
    public static BaseComponent[] build(String... texts) {
        TextComponent component = new TextComponent();
        for (String text : texts) {
            TextComponent part = new TextComponent(
                    TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text))
            );
            component.addExtra(part);
        }
        return new BaseComponent[]{component};
    }
}
