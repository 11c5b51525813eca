/*
 * Starts and stops music for players as they cross WorldGuard regions. The constructor reads
 * region-music.yml into regionConfigs and checks once for WorldGuard. onPlayerMove then resolves
 * the region at each new block by reflection, compares it with the last region stored for the
 * player in playerRegions, and on entering a configured region calls playRegionMusic, which puts a
 * RadioPlayer on the player's PlayerWrapper. Leaving every region clears the stored entry and
 * destroys the active player if the left region had music configured; quitting only clears the
 * entry.
 */
package top.eldelin.notebox.events;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.customPlayers.objects.ListPlaylist;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

public class RegionMusicListener implements Listener {
    private final Plugin plugin;
    /**
     * Keys are lowercased region names, so every lookup must lowercase too.
     */
    private final Map<String, RegionMusicConfig> regionConfigs = new HashMap<>();
    /**
     * Holds the region id as WorldGuard returned it, in its original case; no entry means the
     * player was last outside any region other than __global__, or has not crossed a block since
     * joining.
     */
    private final Map<UUID, String> playerRegions = new ConcurrentHashMap<>();
    /**
     * Set only in checkWorldGuard during construction; loadRegionConfig does not refresh it.
     */
    private boolean worldGuardEnabled = false;

    public RegionMusicListener(Plugin plugin) {
        this.plugin = plugin;
        loadRegionConfig();
        checkWorldGuard();
    }

    private void checkWorldGuard() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            worldGuardEnabled = true;
            plugin.getLogger().info("WorldGuard found - region music enabled!");
        } else {
            plugin.getLogger().info("WorldGuard not found - region music disabled");
        }
    }

    /**
     * Public so it can be called again to reload; clearing first drops regions removed from the
     * file.
     */
    public void loadRegionConfig() {
        regionConfigs.clear();
        File configFile = new File(plugin.getDataFolder(), "region-music.yml");

        if (!configFile.exists()) {
            createDefaultConfig(configFile);
            // The default file is written but not read back, so the map stays empty and the
            // example entry only takes effect on the next load.
            return;
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        // Only top-level keys count, each one a region; a missing song defaults to "", meaning all
        // songs, e.g. spawn with only shuffle: true plays every song shuffled.
        for (String regionName : config.getKeys(false)) {
            String songName = config.getString(regionName + ".song", "");
            boolean shuffle = config.getBoolean(regionName + ".shuffle", false);
            // The stored config keeps the original spelling for chat messages, while the map key
            // is lowercased.
            regionConfigs.put(regionName.toLowerCase(), new RegionMusicConfig(regionName, songName, shuffle));
        }
    }

    private void createDefaultConfig(File configFile) {
        try {
            // The parent folder is created first so createNewFile does not fail when the data
            // folder is missing.
            configFile.getParentFile().mkdirs();
            // Create with example
            configFile.createNewFile();
            // The new file is empty, so this yields an empty configuration that the two set calls
            // fill before saving.
            FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
            config.set("example_region.song", "example_song");
            config.set("example_region.shuffle", false);
            config.save(configFile);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to create region-music.yml: " + e.getMessage());
        }
    }

    /**
     * MONITOR runs after other handlers and ignoreCancelled skips cancelled moves, so getTo() is
     * the position the player really ends at.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent e) {
        if (!worldGuardEnabled)
            return;
        // Read on every move, so changing the config value needs no reload of this listener.
        if (!plugin.getConfig().getBoolean("region-music.enable", true))
            return;

        Player player = e.getPlayer();
        Location to = e.getTo();
        Location from = e.getFrom();

        // Only check block changes
        if (from.getBlockX() == to.getBlockX() && from.getBlockZ() == to.getBlockZ()
                && from.getBlockY() == to.getBlockY()) {
            // E.g. moving from (10.2, 64, 5.7) to (10.8, 64.3, 5.1) stays in block 10,64,5 and
            // returns here, as does turning the head alone.
            return;
        }

        // The region is looked up at the destination, not at the old position.
        String currentRegion = getPlayerRegion(player, to);
        String previousRegion = playerRegions.get(player.getUniqueId());

        // equalsIgnoreCase(null) is false, so the first region after joining or after being
        // outside counts as an entry. Moving from region A straight to B records B even when B has
        // no config, and the music from A is not stopped here.
        if (currentRegion != null && !currentRegion.equalsIgnoreCase(previousRegion)) {
            playerRegions.put(player.getUniqueId(), currentRegion);
            RegionMusicConfig config = regionConfigs.get(currentRegion.toLowerCase());
            if (config != null) {
                playRegionMusic(player, config);
            }
        } else if (currentRegion == null && previousRegion != null) {
            playerRegions.remove(player.getUniqueId());
            // getInstanceIfPresent avoids creating a wrapper just to find there is nothing to
            // stop.
            PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
            // A region without music in region-music.yml started none, so leaving it stops none.
            if (wrapper != null && regionConfigs.containsKey(previousRegion.toLowerCase())) {
                wrapper.destroyActivePlayer();
            }
            // Sent for any region left, configured or not, while the entry message is sent only
            // through playRegionMusic.
            player.sendMessage(Lang.LEAVE_MUSIC_REGION.toString("region", previousRegion));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Clearing the entry makes the first region after rejoining count as a fresh entry.
        playerRegions.remove(e.getPlayer().getUniqueId());
    }

    /**
     * Returns a region id at the location the player moves to, or null when there is none or any
     * reflective step fails. Tries the WorldGuard 7 API, then the 6 API.
     */
    private String getPlayerRegion(Player player, Location location) {
        // If the WorldGuard plugin class is missing, Class.forName throws and the outer catch
        // leads to a null result.
        try {
            // Try WorldGuard 7.0+ API first
            Class.forName("com.sk89q.worldguard.bukkit.WorldGuardPlugin");
            Object wgPlugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
            if (wgPlugin == null)
                return null;

            // Use reflection to avoid compile-time dependency
            try {
                // Chain: WorldGuard.getInstance().getPlatform().getRegionContainer()
                // .get(BukkitAdapter.adapt(world)), the world's RegionManager.
                Class<?> wgClass = Class.forName("com.sk89q.worldguard.WorldGuard");
                // Any exception in this chain, such as a missing class or method, drops to the
                // catch below, which retries through the plugin object's getRegionManager.
                Object wgInstance = wgClass.getMethod("getInstance").invoke(null);
                Object platform = wgClass.getMethod("getPlatform").invoke(wgInstance);
                Object regionContainer = platform.getClass().getMethod("getRegionContainer").invoke(platform);
                Object weWorld = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter")
                        .getMethod("adapt", World.class).invoke(null, location.getWorld());
                Object regionManager = regionContainer.getClass()
                        .getMethod("get", Class.forName("com.sk89q.worldedit.world.World"))
                        .invoke(regionContainer, weWorld);

                // Build the position vector for WorldEdit 7 or 6
                Object wgVector;
                // The newer vector type is built from block coordinates; the older Vector gets the
                // exact double coordinates.
                try {
                    // WorldEdit 7.0+ BlockVector3
                    Class<?> vectorClass = Class.forName("com.sk89q.worldedit.math.BlockVector3");
                    wgVector = vectorClass.getMethod("at", int.class, int.class, int.class).invoke(
                            null,
                            location.getBlockX(),
                            location.getBlockY(),
                            location.getBlockZ());
                } catch (ClassNotFoundException e) {
                    // WorldEdit 6 Vector
                    Class<?> vectorClass = Class.forName("com.sk89q.worldedit.Vector");
                    wgVector = vectorClass.getConstructor(double.class, double.class, double.class)
                            .newInstance(location.getX(), location.getY(),
                                    location.getZ());
                }

                // Use getApplicableRegions with the vector
                Object applicables;
                try {
                    // The method is looked up with the vector's exact runtime class; if that
                    // fails, null is returned without trying the other API.
                    applicables = regionManager.getClass().getMethod("getApplicableRegions", wgVector.getClass())
                            .invoke(regionManager, wgVector);
                } catch (Exception e) {
                    return null;
                }

                // The region id returned is the first one this set yields other than __global__.
                Set<?> regions = (Set<?>) applicables.getClass().getMethod("getRegions").invoke(applicables);

                if (regions != null) {
                    for (Object region : regions) {
                        String id = (String) region.getClass().getMethod("getId").invoke(region);
                        // The first region other than __global__, as in the WorldGuard 6 branch.
                        if (!id.equalsIgnoreCase("__global__")) {
                            return id;
                        }
                    }
                }
                // Null when the set is empty or holds only __global__.
                return null;
            } catch (Exception e) {
                // Fallback: try WorldGuard 6.0 API
                try {
                    // Older API: the region manager comes straight from the plugin object for the
                    // player's world.
                    Object regionManager = wgPlugin.getClass()
                            .getMethod("getRegionManager", World.class)
                            .invoke(wgPlugin, player.getWorld());

                    Object wgVector = Class.forName("com.sk89q.worldedit.Vector")
                            .getConstructor(double.class, double.class, double.class)
                            .newInstance(location.getX(), location.getY(),
                                    location.getZ());

                    Object applicables = regionManager.getClass()
                            .getMethod("getApplicableRegions", wgVector.getClass())
                            .invoke(regionManager, wgVector);

                    Iterable<?> regions = (Iterable<?>) applicables.getClass().getMethod("getRegions").invoke(applicables);

                    for (Object region : regions) {
                        String id = (String) region.getClass().getMethod("getId").invoke(region);
                        if (!id.equalsIgnoreCase("__global__")) {
                            return id;
                        }
                    }
                } catch (Exception e2) {
                    // Both APIs failed, so the player is treated as outside any region.
                    return null;
                }
            }
        } catch (Exception e) {
            // WorldGuard not available or error
        }
        // Reached when an outer step fails or the older API finds only __global__.
        return null;
    }

    /**
     * Returns early when the wrapper already has an active player, so music the player already
     * hears, including another region's, is kept and no entry message is sent.
     */
    private void playRegionMusic(Player player, RegionMusicConfig config) {
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        if (wrapper.getActivePlayer() != null)
            return;

        // Sent before the song lookup, so a configured song that cannot be found still announces
        // the region.
        player.sendMessage(Lang.ENTER_MUSIC_REGION.toString("region", config.regionName));

        // A named song plays alone through a SingletonPlayList; if findSong returns null nothing
        // starts, and shuffle has no effect on this path.
        if (config.songName != null && !config.songName.isEmpty()) {
            // Play specific song
            NoteBoxSong song = NoteBoxSongManager.findSong(config.songName);
            if (song != null) {
                RadioPlayer radioPlayer = new RadioPlayer(player, new SingletonPlayList(song));
                // Registered on the wrapper before play() so a later destroyActivePlayer reaches
                // it.
                wrapper.setActivePlayer(radioPlayer);
                radioPlayer.play();
            }
        } else {
            // Play all songs
            List<NoteBoxSong> allSongs = new ArrayList<>(NoteBoxSongManager.getAllSongs());
            if (!allSongs.isEmpty()) {
                ListPlaylist playlist = new ListPlaylist(allSongs, config.shuffle);
                RadioPlayer radioPlayer = new RadioPlayer(player, playlist);
                wrapper.setActivePlayer(radioPlayer);
                radioPlayer.play();
            }
        }
    }

    public boolean isWorldGuardEnabled() {
        return worldGuardEnabled;
    }

    /**
     * Immutable entry per region: regionName keeps the file's spelling for messages, and an empty
     * songName means all songs.
     */
    private static class RegionMusicConfig {
        final String regionName;
        final String songName;
        final boolean shuffle;

        RegionMusicConfig(String regionName, String songName, boolean shuffle) {
            this.regionName = regionName;
            this.songName = songName;
            this.shuffle = shuffle;
        }
    }
}
