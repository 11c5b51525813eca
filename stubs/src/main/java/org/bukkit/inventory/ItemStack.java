// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stacks here compare by identity, while Bukkit's ItemStack compares contents.
 */
public class ItemStack {
    private final Material type;
    private Meta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy: changes reach the item only through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        // Gives meta even for AIR, where Bukkit gives null.
        return meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).clone();
        // Always true here, while Bukkit answers false for meta the material cannot take.
        return true;
    }

    @Override
    public String toString() {
        return type + (meta == null ? "" : meta.toString());
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            return copy;
        }

        @Override
        public String toString() {
            return (displayName == null ? "" : " \"" + displayName + "\"") + (hasLore() ? " " + lore : "");
        }
    }
}
