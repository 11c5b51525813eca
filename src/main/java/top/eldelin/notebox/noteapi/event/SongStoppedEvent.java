package top.eldelin.notebox.noteapi.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import top.eldelin.notebox.noteapi.songplayer.SongPlayer;

/**
 * Fired by SongPlayer.setPlaying(false) once a song that has started stops, at its end too.
 */
public class SongStoppedEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final SongPlayer songPlayer;

    public SongStoppedEvent(SongPlayer songPlayer) {
        this.songPlayer = songPlayer;
    }

    public SongPlayer getSongPlayer() {
        return songPlayer;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
