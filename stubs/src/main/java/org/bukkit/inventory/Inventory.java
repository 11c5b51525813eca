// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /**
     * Puts each item in the first empty slot; those that find none come back by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
