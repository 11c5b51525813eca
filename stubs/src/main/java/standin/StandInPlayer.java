// Stand-in for a Minecraft server (the host's part only): a player.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

/**
 * Writes what the player sees and hears as lines, kept in getLog() and printed led by the name.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final boolean op;
    private final StandInInventory inventory = new StandInInventory(36, null, this);
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    Location location;
    boolean online = true;
    Inventory openInventory;

    StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        // As on a server in offline mode, the same name always gets the same UUID, on a rejoin too.
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.location = location;
    }

    void show(String line) {
        log.add(line);
        server.print(name + " " + line);
    }

    /**
     * Every line shown to this player, oldest first.
     */
    public List<String> getLog() {
        return log;
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /**
     * As plugin.yml's default says, for op or not; one it does not declare is for ops.
     */
    @Override
    public boolean hasPermission(String permission) {
        Permission declared = server.getPluginManager().getPermission(permission);
        return (declared == null ? Permission.DEFAULT_PERMISSION : declared.getDefault()).getValue(op);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory screen) {
        openInventory = screen;
        show("screen: " + ChatColor.stripColor(((StandInInventory) screen).getTitle()));
        ((StandInInventory) screen).describe(this);
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            show("screen closed");
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        show(String.format("sound: %s volume %.2f pitch %.2f", sound, volume, pitch));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        show("particle: " + particle + " at " + location);
    }
}
