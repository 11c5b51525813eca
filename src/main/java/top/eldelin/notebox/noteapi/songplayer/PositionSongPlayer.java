/*
 * Plays a song as if from a fixed spot, so a listener hears it only in the same world and within a
 * block radius. The base class's tick loop calls playTick for each online listener, and every
 * layer's note at that tick is sounded at the stored location with the layer's volume.
 */
package top.eldelin.notebox.noteapi.songplayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import top.eldelin.notebox.noteapi.model.Layer;
import top.eldelin.notebox.noteapi.model.Note;
import top.eldelin.notebox.noteapi.model.Song;

public class PositionSongPlayer extends SongPlayer {
    protected Location targetLocation;
    protected int distance = 16;

    public PositionSongPlayer(Song song, Location targetLocation) {
        super(song);
        // A copy is stored, so later changes to the caller's Location object do not move the sound
        // source.
        this.targetLocation = targetLocation.clone();
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation.clone();
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public void playTick(Player player, int tick) {
        // A location whose world is null or unloaded plays nothing rather than failing on the
        // world comparison.
        if (targetLocation == null || targetLocation.getWorld() == null) {
            return;
        }
        
        if (!player.getWorld().equals(targetLocation.getWorld())) {
            return;
        }
        
        if (!isInRange(player)) {
            return;
        }
        
        Song song = getSong();
        for (Layer layer : song.getLayerHashMap().values()) {
            Note note = layer.getNote(tick);
            if (note != null) {
                playNote(player, targetLocation, note, layer.getVolume());
            }
        }
    }

    protected boolean isInRange(Player player) {
        if (targetLocation == null) {
            return false;
        }
        
        if (!targetLocation.getWorld().equals(player.getWorld())) {
            return false;
        }
        
        // Squared distances avoid a square root; with the default radius 16, a player 10 blocks
        // away gives 100 <= 256 and is in range.
        return targetLocation.distanceSquared(player.getLocation()) <= distance * distance;
    }
}
