package top.eldelin.notebox.noteapi.songplayer;

import org.bukkit.entity.Player;

import top.eldelin.notebox.noteapi.model.Layer;
import top.eldelin.notebox.noteapi.model.Note;
import top.eldelin.notebox.noteapi.model.Song;

/**
 * Plays each tick's notes to every listener at the listener's own location, wherever they are.
 */
public class RadioSongPlayer extends SongPlayer {

    public RadioSongPlayer(Song song) {
        super(song);
    }

    @Override
    public void playTick(Player player, int tick) {
        for (Layer layer : song.getLayerHashMap().values()) {
            Note note = layer.getNote(tick);
            if (note != null) {
                playNote(player, player.getLocation(), note, layer.getVolume());
            }
        }
    }
}
