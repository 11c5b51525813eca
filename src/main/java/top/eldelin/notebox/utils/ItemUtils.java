/*
 * Builds display items whose name and lore go through StringUtils.colorize. The name-only and
 * single-line forms wrap their lore in an empty or one-element list and call the list form, so all
 * three build items the same way.
 */
package top.eldelin.notebox.utils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static ItemStack createItem(Material material, String name) {
        return createItem(material, name, Collections.emptyList());
    }

    public static ItemStack createItem(Material material, String name, String lore) {
        return createItem(material, name, Collections.singletonList(lore));
    }

    /**
     * The name and each lore line get their '&' colour codes translated.
     */
    public static ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Bukkit gives no meta for some materials, such as air; such an item comes back plain,
        // without a name or lore.
        if (meta != null) {
            meta.setDisplayName(StringUtils.colorize(name));
            meta.setLore(lore.stream().map(StringUtils::colorize).collect(Collectors.toList()));
            item.setItemMeta(meta);
        }
        return item;
    }
}
