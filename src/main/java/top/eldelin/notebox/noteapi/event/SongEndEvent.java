/*
 * Bukkit event carrying the SongPlayer whose song has run past its last tick; SongPlayer fires it
 * right after stopping its own playback.
 */
package top.eldelin.notebox.noteapi.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import top.eldelin.notebox.noteapi.songplayer.SongPlayer;

public class SongEndEvent extends Event{

    private static final HandlerList handlers = new HandlerList();
    private final SongPlayer songPlayer;

    public SongEndEvent(SongPlayer songPlayer){
        this.songPlayer = songPlayer;
    }

    public SongPlayer getSongPlayer(){
        return songPlayer;
    }

    @Override
    public HandlerList getHandlers(){
        return handlers;
    }

    /**
     * Static lookup Bukkit needs to register listeners; it returns the same shared list as
     * getHandlers.
     */
    public static HandlerList getHandlerList(){
        return handlers;
    }
}
