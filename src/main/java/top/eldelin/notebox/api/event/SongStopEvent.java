package top.eldelin.notebox.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import top.eldelin.notebox.song.NoteBoxSong;

/**
 * Event fired when NoteBox stops music for a player
 */
public class SongStopEvent extends Event {

    /**
     * A static HandlerList is required for Bukkit to register listeners for this event type.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    /**
     * This is the song of the active player taken just before it is destroyed. It is null if that
     * player reports no song.
     */
    private final NoteBoxSong song;

    public SongStopEvent(Player player, NoteBoxSong song) {
        this.player = player;
        this.song = song;
    }

    /**
     * Get the player who is stopping music
     *
     * @return the player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Get the song being stopped
     *
     * @return the NoteBox song
     */
    public NoteBoxSong getSong() {
        return song;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
