/*
 * Plays a playlist from a fixed jukebox block to nearby players, one song at a time. play() takes
 * the current song, builds a PositionSongPlayer centred on the block, registers it with the model
 * and adds players within radius. onSongEnd() then advances the playlist and calls play() again,
 * or tears everything down through destroy() once the list runs out. The destroyed flag lets
 * destroy() run once and turns later play() and onSongEnd() calls into no-ops.
 */
package top.eldelin.notebox.customPlayers.objects.jukebox;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import top.eldelin.notebox.customPlayers.abstracts.AbstractBlockPlayer;
import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PositionPlayerModel;
import top.eldelin.notebox.noteapi.songplayer.PositionSongPlayer;
import top.eldelin.notebox.song.NoteBoxSong;

public class JukeboxPlayer extends AbstractBlockPlayer {
    private final Block jukeboxBlock;
    private final IPlayList playList;

    private NoteBoxSong currentSong;
    private PositionSongPlayer songPlayer;
    private int radius;
    private boolean destroyed = false;

    public JukeboxPlayer(PositionPlayerModel positionModel, MusicBoxSongPlayerModel model,
            Block jukeboxBlock, IPlayList playList, int radius) {
        super(positionModel, model);
        this.jukeboxBlock = jukeboxBlock;
        this.playList = playList;
        this.radius = radius;
    }

    @Override
    public NoteBoxSong getNoteBoxSong() {
        return currentSong;
    }

    @Override
    public void play() {
        if (destroyed)
            return;

        // The song is pulled from the playlist lazily, so a first play() starts at the playlist's
        // current entry and a play() after onSongEnd() keeps the song it set.
        if (currentSong == null) {
            currentSong = playList.getCurrent();
        }

        if (currentSong == null)
            return;

        // Adding 0.5 on each axis centres the sound in the block rather than at its corner.
        Location loc = jukeboxBlock.getLocation().add(0.5, 0.5, 0.5);
        songPlayer = new PositionSongPlayer(currentSong.getSong(), loc);
        songPlayer.setDistance(radius);
        model.setSongPlayer(songPlayer, null);

        // Only players in the jukebox's own world are tested, so distance() is never asked to
        // compare locations across worlds. The radius is inclusive, and this loop adds only
        // players present at this moment.
        for (Player p : jukeboxBlock.getWorld().getPlayers()) {
            if (p.getLocation().distance(loc) <= radius) {
                songPlayer.addPlayer(p);
            }
        }

        songPlayer.setPlaying(true);
    }

    @Override
    public void onSongEnd() {
        if (destroyed)
            return;

        if (playList.hasNext()) {
            // If next() yields null, play() falls back to getCurrent(); when that is null too,
            // nothing plays and the player is not destroyed.
            currentSong = playList.next();
            play();
        } else {
            destroy();
        }
    }

    @Override
    public void destroy() {
        if (destroyed)
            return;
        destroyed = true;

        if (songPlayer != null) {
            songPlayer.destroy();
            songPlayer = null;
        }
        currentSong = null;
        model.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
