/*
 * Keeps playlists and prevented sign locations in maps for the life of the process, as the
 * fallback backend. Playlists are keyed by ids from a counter starting at 1, and each holds its
 * song entries in insertion order; signs are kept as world,x,y,z strings in a concurrent set.
 */
package top.eldelin.notebox.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

public class MemoryBase extends AbstractBase {
    private final Map<Integer, PlaylistData> playlists = new ConcurrentHashMap<>();
    private final Set<String> preventedSigns = ConcurrentHashMap.newKeySet();
    private int nextId = 1;

    private static class PlaylistData {
        final String owner;
        final String name;
        final List<SongEntry> songs = new ArrayList<>();

        PlaylistData(String owner, String name) {
            this.owner = owner;
            this.name = name;
        }
    }

    private static class SongEntry {
        final String songHash;
        final int pos;

        SongEntry(String songHash, int pos) {
            this.songHash = songHash;
            this.pos = pos;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public int createPlaylist(String owner, String name) {
        // Ids are not reused after a delete: with playlists 1 and 2 created and 1 deleted, the
        // next id is 3.
        int id = nextId++;
        playlists.put(id, new PlaylistData(owner, name));
        return id;
    }

    @Override
    public void deletePlaylist(int id) {
        playlists.remove(id);
    }

    @Override
    public void addSongToPlaylist(int playlistId, String songHash, int pos) {
        // An unknown playlist id is ignored without error; pos is stored, but the list stays in
        // insertion order.
        PlaylistData data = playlists.get(playlistId);
        if (data != null) {
            data.songs.add(new SongEntry(songHash, pos));
        }
    }

    @Override
    public void removeSongFromPlaylist(int playlistId, String songHash) {
        PlaylistData data = playlists.get(playlistId);
        if (data != null) {
            // Removes every entry with that hash, so a song added twice goes in one call.
            data.songs.removeIf(s -> s.songHash.equals(songHash));
        }
    }

    @Override
    public void savePreventedSigns(List<Location> locations) {
        // Full replace: earlier locations not in the new list disappear.
        preventedSigns.clear();
        for (Location loc : locations) {
            // Block coordinates are floored, e.g. x = -3.2 becomes -4, so all points in one block
            // give one string and collapse into one set element.
            preventedSigns.add(loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
        }
    }

    @Override
    public List<String> getPreventedSigns() {
        // A copy in the set's own iteration order, which need not match the order of saving.
        return new ArrayList<>(preventedSigns);
    }
}
