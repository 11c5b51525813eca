// Stand-in for a Minecraft server (the host's part only), to try and test a plug-in without one.
package standin;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * One world named "world", players joined by name, server ticks on demand, and each thing a player
 * would see or hear written out as a line led by the player's name. The server folder holds
 * plugins/, so a plug-in's data folder is plugins/NAME.
 */
public class StandInServer implements Server {
    private final File folder;
    private final Consumer<String> out;
    private final Logger logger = Logger.getLogger("Server");
    private final StandInWorld world = new StandInWorld("world", this);
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(scheduler, logger);
    private final StandInServices services = new StandInServices();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new ConsoleSender();

    public StandInServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String line = "[" + record.getLoggerName() + "] " + record.getLevel() + " " + record.getMessage();
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    line += "\n" + trace;
                }
                print(line);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    void print(String line) {
        synchronized (out) {
            out.accept(line);
        }
    }

    /**
     * Makes the plug-in whose plugin.yml the class loader holds, then adds and enables it.
     */
    public Plugin load(ClassLoader classLoader) throws Exception {
        Plugin plugin = new JavaPluginLoader().loadPlugin(classLoader, new File(folder, "plugins"));
        add(plugin);
        return plugin;
    }

    /**
     * Registers a plug-in's commands and permissions, and enables it.
     */
    public void add(Plugin plugin) {
        PluginDescriptionFile description = plugin.getDescription();
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand(name, plugin));
        }
        description.getPermissions().forEach(pluginManager::addPermission);
        pluginManager.add(plugin);
        pluginManager.enablePlugin(plugin);
    }

    /**
     * Disables the plug-ins, the last added first.
     */
    public void stop() {
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
    }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, op, new Location(world, 0.5, 64, 0.5));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player, null));
        players.remove(player.getName().toLowerCase());
        player.online = false;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Runs a command line without its slash, as the sender typed it, and waits for the
     * asynchronous tasks it started.
     */
    public void command(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing /" + line, e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        scheduler.awaitAsync();
    }

    /**
     * The completions offered for the last word of a command line; it may be empty.
     */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? Collections.emptyList()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A click on a slot of the screen the player has open; an uncancelled click takes the item.
     */
    public void click(StandInPlayer player, int slot, ClickType type) {
        Inventory screen = player.openInventory;
        if (screen == null) {
            player.show("has no screen open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(player, screen, slot, type);
        pluginManager.callEvent(event);
        ItemStack item = slot < screen.getSize() ? screen.getItem(slot) : null;
        if (!event.isCancelled() && item != null && player.openInventory == screen) {
            screen.setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    /**
     * The player walks to x y z; the move happens unless a listener cancels it.
     */
    public void move(StandInPlayer player, double x, double y, double z) {
        Location to = new Location(world, x, y, z);
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.location = to;
        }
    }

    /**
     * A right click on the block with inventory item index in hand. Uncancelled, a music disc
     * goes into a jukebox, as in the game.
     */
    public void use(StandInPlayer player, Block block, int index) {
        ItemStack item = player.getInventory().getItem(index);
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block, BlockFace.UP);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && item != null && block.getType() == Material.JUKEBOX
                && item.getType().name().startsWith("MUSIC_DISC")) {
            player.getInventory().setItem(index, null);
            player.show("puts " + item + " into the jukebox");
        }
    }

    /**
     * Server ticks pass, 20 to a second; the tasks due run.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
        scheduler.awaitAsync();
    }

    public StandInWorld getWorld() {
        return world;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public int broadcastMessage(String message) {
        Collection<? extends Player> online = getOnlinePlayers();
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new StandInBossBar(title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title, null);
    }

    /**
     * The console: it may run every command, and its messages are printed led by "console".
     */
    private class ConsoleSender implements CommandSender {
        @Override
        public void sendMessage(String message) {
            print("console chat: " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
