// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    List<Player> getPlayers();

    Block getBlockAt(int x, int y, int z);

    Item dropItem(Location location, ItemStack item);
}
