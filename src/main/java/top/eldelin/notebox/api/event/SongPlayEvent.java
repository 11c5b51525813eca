package top.eldelin.notebox.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import top.eldelin.notebox.song.NoteBoxSong;

/**
 * Event fired when NoteBox starts playing a song for a player
 */
public class SongPlayEvent extends Event implements Cancellable {

    /**
     * Bukkit requires one static HandlerList per event class, returned by both getHandlers() and
     * the static getHandlerList().
     */
    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final NoteBoxSong song;
    /**
     * True means a SpeakerPlayer with the configured radius will be created. False means a
     * personal RadioPlayer.
     */
    private final boolean speakerMode;
    /**
     * Starts uncancelled. Any listener can set it, and NoteBoxAPI.playSong reads it after all
     * listeners have run.
     */
    private boolean cancelled = false;

    public SongPlayEvent(Player player, NoteBoxSong song, boolean speakerMode) {
        this.player = player;
        this.song = song;
        this.speakerMode = speakerMode;
    }

    /**
     * Get the player who is starting music
     *
     * @return the player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Get the song being played
     *
     * @return the NoteBox song
     */
    public NoteBoxSong getSong() {
        return song;
    }

    /**
     * Check if playing in speaker mode (affects nearby players)
     *
     * @return true if speaker mode, false if personal mode
     */
    public boolean isSpeakerMode() {
        return speakerMode;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
