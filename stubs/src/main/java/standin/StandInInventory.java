// Stand-in for a Minecraft server (the host's part only): a screen or a player's inventory.
package standin;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Items a player's inventory receives are shown to the player.
 */
public class StandInInventory implements PlayerInventory {
    private final ItemStack[] items;
    private final String title;
    private final StandInPlayer owner;

    StandInInventory(int size, String title, StandInPlayer owner) {
        this.items = new ItemStack[size];
        this.title = title;
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            // Each added stack goes whole into the first empty slot in this stub; Bukkit's addItem
            // first merges into similar stacks and splits by maximum stack size.
            int slot = 0;
            while (slot < items.length && items[slot] != null) {
                slot++;
            }
            if (slot == items.length) {
                left.put(i, added[i]);
                continue;
            }
            items[slot] = added[i];
            if (owner != null) {
                owner.show("gets: " + ChatColor.stripColor(added[i].toString()));
            }
        }
        return left;
    }

    /**
     * Shows the player each filled slot with its index.
     */
    void describe(StandInPlayer player) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                player.show("  slot " + i + ": " + ChatColor.stripColor(items[i].toString()));
            }
        }
    }
}
