// Stand-in for a Minecraft server (the host's part only): the one world and its blocks.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Every block is AIR until set.
 */
public class StandInWorld implements World {
    private final String name;
    private final StandInServer server;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();

    StandInWorld(String name, StandInServer server) {
        this.name = name;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(server.getOnlinePlayers());
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        // Each call makes a new Block with identity equality, so two Blocks for one position share
        // state through the key but are not equal, unlike Bukkit, where same-place blocks compare
        // equal.
        return new Block() {
            private final String key = x + "," + y + "," + z;

            @Override
            public Material getType() {
                return blocks.getOrDefault(key, Material.AIR);
            }

            @Override
            public void setType(Material type) {
                blocks.put(key, type);
            }

            @Override
            public World getWorld() {
                return StandInWorld.this;
            }

            @Override
            public Location getLocation() {
                return new Location(StandInWorld.this, x, y, z);
            }
        };
    }

    /**
     * Prints the drop; the item lies there, and nobody picks it up.
     */
    @Override
    public Item dropItem(Location location, ItemStack item) {
        server.print("[World] dropped at " + location + ": " + ChatColor.stripColor(item.toString()));
        return new Item() {
        };
    }
}
