package top.eldelin.notebox.api;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.api.event.SongPlayEvent;
import top.eldelin.notebox.api.event.SongStopEvent;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.customPlayers.objects.SpeakerPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

/**
 * NoteBox API
 * <p>
 * This is the main API class for interacting with NoteBox functionality
 * from third-party plugins.
 */
public class NoteBoxAPI {

    /**
     * Created lazily on first getInstance() call and then reused for every later call.
     */
    private static NoteBoxAPI instance;

    private NoteBoxAPI() {
    }

    /**
     * Get the singleton instance of NoteBoxAPI
     */
    public static NoteBoxAPI getInstance() {
        // Lazy creation with no locking. Every call after the first returns the same object.
        if (instance == null) {
            instance = new NoteBoxAPI();
        }
        return instance;
    }

    // ==================== Song Management ====================

    /**
     * Get all loaded songs
     *
     * @return collection of all loaded song objects
     */
    public Collection<NoteBoxSong> getAllSongs() {
        return NoteBoxSongManager.getAllSongs();
    }

    /**
     * Find a song by name
     *
     * @param name the song name to search for
     * @return Optional containing the song if found, empty otherwise
     */
    public Optional<NoteBoxSong> findSong(String name) {
        // The manager's lookup may return null. It is wrapped here so API callers never receive
        // null.
        return Optional.ofNullable(NoteBoxSongManager.findSong(name));
    }

    /**
     * Find a song by its unique hash
     *
     * @param hash the song's hash
     * @return Optional containing the song if found, empty otherwise
     */
    public Optional<NoteBoxSong> findSongByHash(String hash) {
        return Optional.ofNullable(NoteBoxSongManager.findByHash(hash));
    }

    /**
     * Search songs
     *
     * @param query the search query
     * @return list of matching songs
     */
    public List<NoteBoxSong> searchSongs(String query) {
        return NoteBoxSongManager.searchSongs(query);
    }

    /**
     * Get total number of loaded songs
     *
     * @return total song count
     */
    public int getTotalSongs() {
        // Counts the whole collection on each call, so it always matches getAllSongs() at that
        // moment.
        return NoteBoxSongManager.getAllSongs().size();
    }

    // ==================== Playback Control ====================

    /**
     * Play a song for a player (personal mode)
     *
     * @param player the player to play music for
     * @param songName the song to play
     * @return true if song started successfully, false otherwise
     */
    public boolean playSong(Player player, String songName) {
        return playSong(player, songName, false);
    }

    /**
     * Play a song for a player
     *
     * @param player the player to play music for
     * @param songName the song to play
     * @param speakerMode true for speaker mode (nearby players), false for personal mode
     * @return true if song started successfully, false otherwise
     */
    public boolean playSong(Player player, String songName, boolean speakerMode) {
        // An unknown name returns false before any event is fired and before the current playback
        // is touched.
        Optional<NoteBoxSong> songOpt = findSong(songName);
        if (!songOpt.isPresent()) {
            return false;
        }

        NoteBoxSong song = songOpt.get();

        // Call SongPlayEvent
        SongPlayEvent event = new SongPlayEvent(player, song, speakerMode);
        // The event fires before the current player is destroyed. If a listener cancels it, the
        // music already playing keeps going and this method returns false.
        Bukkit.getPluginManager().callEvent(event);

        if (event.isCancelled()) {
            return false;
        }

        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        // Stops whatever was playing first, so a player has at most one active player object at a
        // time.
        wrapper.destroyActivePlayer();

        if (speakerMode) {
            // Speaker mode - broadcast to nearby players
            SpeakerPlayer sp = new SpeakerPlayer(player, new SingletonPlayList(song),
                    NoteBox.getInstance().getConfigObject().getSpeakerRadius());
            // The new player is registered on the wrapper before play() starts, so lookups made
            // while playback starts already see it.
            wrapper.setActivePlayer(sp);
            sp.play();
        } else {
            // Personal mode - only to player
            RadioPlayer rp = new RadioPlayer(player, new SingletonPlayList(song));
            wrapper.setActivePlayer(rp);
            rp.play();
        }

        return true;
    }

    /**
     * Stop music for a player
     *
     * @param player the player to stop music for
     */
    public void stopMusic(Player player) {
        // Uses the non-creating lookup. A player with no wrapper or no active player gets no
        // SongStopEvent and nothing changes.
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null && wrapper.getActivePlayer() != null) {
            // Call SongStopEvent
            SongStopEvent event = new SongStopEvent(player, wrapper.getActivePlayer().getNoteBoxSong());
            // Fired while the active player still exists, so listeners can read the song. This
            // event cannot be cancelled, and playback stops regardless.
            Bukkit.getPluginManager().callEvent(event);

            wrapper.destroyActivePlayer();
        }
    }

    /**
     * Stop all music for all players
     */
    public void stopAllMusic() {
        NoteBox.getInstance().destroyAllPlayers();
    }

    /**
     * Check if a player is currently playing music
     *
     * @param player the player to check
     * @return true if playing, false otherwise
     */
    public boolean isPlaying(Player player) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        // Any active player counts as playing, whether it was started in personal or speaker mode.
        return wrapper != null && wrapper.getActivePlayer() != null;
    }

    /**
     * Get current playing song for a player
     *
     * @param player the player to check
     * @return Optional containing current song if playing, empty otherwise
     */
    public Optional<NoteBoxSong> getCurrentSong(Player player) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper != null && wrapper.getActivePlayer() != null) {
            return Optional.ofNullable(wrapper.getActivePlayer().getNoteBoxSong());
        }
        return Optional.empty();
    }

    // ==================== Player Settings ====================

    /**
     * Set player's music volume
     *
     * @param player the player
     * @param volume volume level (0-100)
     */
    public void setVolume(Player player, int volume) {
        // Setters use getInstance and may create a wrapper. Getters use getInstanceIfPresent and
        // fall back to defaults instead.
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        // Clamped to 0–100. For example, 150 is stored as 100 and -5 is stored as 0.
        wrapper.setVolume(Math.max(0, Math.min(100, volume)));
    }

    /**
     * Get player's music volume
     *
     * @param player the player
     * @return volume level (0-100)
     */
    public int getVolume(Player player) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        // A player without a wrapper reports the default volume of 100.
        return wrapper != null ? wrapper.getVolume() : 100;
    }

    /**
     * Set player's silent mode
     *
     * @param player the player
     * @param silent true to enable silent mode
     */
    public void setSilent(Player player, boolean silent) {
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        wrapper.setSilent(silent);
    }

    /**
     * Check if player has silent mode enabled
     *
     * @param player the player
     * @return true if silent mode is on
     */
    public boolean isSilent(Player player) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        return wrapper != null && wrapper.isSilent();
    }

    /**
     * Set player's loop mode
     *
     * @param player the player
     * @param loopMode the loop mode
     */
    public void setLoopMode(Player player, LoopMode loopMode) {
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        // The two LoopMode enums are mapped by constant name. Both must keep identical names, or
        // valueOf throws IllegalArgumentException.
        wrapper.setLoopMode(PlayerWrapper.LoopMode.valueOf(loopMode.name()));
    }

    /**
     * Get player's loop mode
     *
     * @param player the player
     * @return current loop mode
     */
    public LoopMode getLoopMode(Player player) {
        PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
        if (wrapper == null) {
            // A player without a wrapper reports NONE rather than creating a wrapper.
            return LoopMode.NONE;
        }
        return LoopMode.valueOf(wrapper.getLoopMode().name());
    }

    // ==================== Plugin Information ====================

    /**
     * Check if NoteBox is fully loaded
     *
     * @return true if loaded, false otherwise
     */
    public boolean isNoteBoxLoaded() {
        return NoteBox.getInstance().isLoaded();
    }

    /**
     * Get NoteBox version
     *
     * @return plugin version string
     */
    public String getVersion() {
        return NoteBox.getInstance().getDescription().getVersion();
    }

    /**
     * Loop mode enum for API usage
     */
    public enum LoopMode {
        /**
         * Each name here must also exist in PlayerWrapper.LoopMode, because conversion in both
         * directions uses valueOf(name()).
         */
        NONE, ONE, ALL, SHUFFLE
    }
}
