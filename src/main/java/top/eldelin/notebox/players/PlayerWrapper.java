/*
 * Keeps one state object per player, keyed by UUID in a static map, holding NoteBox settings:
 * silent and speaker flags, volume, loop mode, particles, a request timestamp, the current music
 * box player and an optional boss bar. getInstance creates an entry on first use with defaults
 * from the plugin config, while getInstanceIfPresent and getInstanceOptional only look one up.
 * Replacing or clearing the active player destroys the old one and hides the bar; destroy also
 * strips the bar's viewers, and clearAll does that for every entry before emptying the map.
 */
package top.eldelin.notebox.players;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.customPlayers.interfaces.MusicBoxSongPlayer;
import top.eldelin.notebox.utils.StringUtils;

public class PlayerWrapper {
    private static final Map<UUID, PlayerWrapper> instances = new ConcurrentHashMap<>();
    /**
     * Only the UUID is held; getPlayer resolves it afresh and returns null while the player is
     * offline.
     */
    private final UUID uuid;

    public enum LoopMode {
        NONE, ONE, ALL, SHUFFLE
    }

    private boolean silent = false;
    private boolean speaker = false;
    private MusicBoxSongPlayer activePlayer;
    private BossBar bossBar;
    private int volume;
    private LoopMode loopMode = LoopMode.NONE;
    private boolean particlesEnabled = true;
    private long lastRequestTime = 0;

    public PlayerWrapper(Player player) {
        this.uuid = player.getUniqueId();
        NoteBox plugin = NoteBox.getInstance();
        // Volume and particle defaults come from the config; the boss bar exists only when enabled
        // there, so every later use of it checks for null.
        this.volume = plugin.getConfigObject().getDefaultVolume();
        this.particlesEnabled = plugin.getConfigObject().getParticles().isEnable();
        if (plugin.getConfigObject().getBossbar().isEnable()) {
            // Enum valueOf throws IllegalArgumentException when the configured color or style name
            // matches no constant.
            this.bossBar = Bukkit.createBossBar(
                    StringUtils.colorize("&aNoteBox"),
                    BarColor.valueOf(plugin.getConfigObject().getBossbar().getColor()),
                    BarStyle.valueOf(plugin.getConfigObject().getBossbar().getStyle())
            );
            this.bossBar.addPlayer(player);
            // Created hidden; updateBossBar makes it visible.
            this.bossBar.setVisible(false);
        }
    }

    public static PlayerWrapper getInstance(Player player) {
        // ConcurrentHashMap.computeIfAbsent runs the constructor at most once per UUID, even with
        // concurrent callers.
        return instances.computeIfAbsent(player.getUniqueId(), k -> new PlayerWrapper(player));
    }

    public static Optional<PlayerWrapper> getInstanceOptional(Player player) {
        return Optional.ofNullable(instances.get(player.getUniqueId()));
    }

    /**
     * Never creates an entry, so a player who was never wrapped gets null here.
     */
    public static PlayerWrapper getInstanceIfPresent(Player player) {
        return instances.get(player.getUniqueId());
    }

    public static void clearAll() {
        // Each wrapper's destroy runs before the map is cleared, so every active music box player
        // is destroyed and every bar loses its viewers.
        for (PlayerWrapper wrapper : instances.values()) {
            wrapper.destroy();
        }
        instances.clear();
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void toggleSilent() {
        this.silent = !this.silent;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void toggleSpeaker() {
        this.speaker = !this.speaker;
    }

    public MusicBoxSongPlayer getActivePlayer() {
        return activePlayer;
    }

    public void setActivePlayer(MusicBoxSongPlayer activePlayer) {
        // The previous player's destroy runs before the new one is stored; passing null just
        // clears it and hides the bar.
        destroyActivePlayer();
        this.activePlayer = activePlayer;
    }

    public void destroyActivePlayer() {
        if (activePlayer != null) {
            activePlayer.destroy();
            activePlayer = null;
        }
        if (bossBar != null) {
            bossBar.setVisible(false);
        }
    }

    public BossBar getBossBar() {
        return bossBar;
    }

    public void updateBossBar(String title, double progress) {
        if (bossBar != null) {
            // A rejoin brings a new Player object, which the bar must show to.
            Player player = getPlayer();
            if (player != null) {
                bossBar.addPlayer(player);
            }
            bossBar.setTitle(StringUtils.colorize(title));
            // Clamped to 0..1, the range BossBar.setProgress accepts: 1.3 becomes 1.0 and -0.2
            // becomes 0.0.
            bossBar.setProgress(Math.min(1.0, Math.max(0.0, progress)));
            bossBar.setVisible(true);
        }
    }

    public void hideBossBar() {
        if (bossBar != null) {
            bossBar.setVisible(false);
        }
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public LoopMode getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(LoopMode loopMode) {
        this.loopMode = loopMode;
    }

    public LoopMode toggleLoopMode() {
        LoopMode[] modes = LoopMode.values();
        // Cycles in declaration order and wraps: from SHUFFLE, (3 + 1) % 4 gives 0, which is NONE.
        int nextIndex = (loopMode.ordinal() + 1) % modes.length;
        this.loopMode = modes[nextIndex];
        return this.loopMode;
    }

    public boolean isParticlesEnabled() {
        return particlesEnabled;
    }

    public void setParticlesEnabled(boolean particlesEnabled) {
        this.particlesEnabled = particlesEnabled;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void destroy() {
        destroyActivePlayer();
        if (bossBar != null) {
            // Viewers are removed before the reference is dropped; afterwards updateBossBar and
            // hideBossBar do nothing because the bar is null.
            bossBar.removeAll();
            bossBar = null;
        }
    }
}
