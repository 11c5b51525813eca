/*
 * Defines the storage operations used for playlists and prevented signs, implemented on disk by
 * SQLite and in memory by MemoryBase; init() is called before any other method.
 */
package top.eldelin.notebox.db;

import java.util.List;

import org.bukkit.Location;

public abstract class AbstractBase {
    public abstract void init();

    // Playlist related
    public abstract int createPlaylist(String ownerUuid, String name);
    public abstract void deletePlaylist(int id);
    public abstract void addSongToPlaylist(int playlistId, String songHash, int pos);
    public abstract void removeSongFromPlaylist(int playlistId, String songHash);

    // Prevented signs persistence
    public abstract void savePreventedSigns(List<Location> locations);
    /**
     * Both implementations return strings of the form world,x,y,z built from block coordinates.
     */
    public abstract List<String> getPreventedSigns();
}
