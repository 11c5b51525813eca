/*
 * Walks a fixed list of song hashes with a cursor, resolving each hash to a song only when asked.
 * getCurrent() looks up the hash at currentIndex through NoteBoxSongManager, next() moves the
 * cursor one step and looks up again, and reset() returns to the first entry; the list does not
 * change after construction.
 */
package top.eldelin.notebox.db.model;

import java.util.ArrayList;
import java.util.List;

import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

public class PlayerPlayListModel implements IPlayList {
    private final int id;
    private final String owner;
    private final String name;
    private final List<String> songHashes;
    private int currentIndex = 0;

    public PlayerPlayListModel(int id, String owner, String name, List<String> songHashes) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        // Copied, so later changes to the caller's list don't shift what the cursor points at.
        this.songHashes = new ArrayList<>(songHashes);
    }

    public int getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    @Override
    public NoteBoxSong getCurrent() {
        // Null for an empty list; the index check also covers a cursor past the end.
        if (songHashes.isEmpty() || currentIndex >= songHashes.size()) {
            return null;
        }
        // Can still be null when no song matches the stored hash.
        return NoteBoxSongManager.findByHash(songHashes.get(currentIndex));
    }

    @Override
    public boolean hasNext() {
        // True only while a later entry exists: with 3 hashes, index 1 gives 2 < 3, true, and
        // index 2 gives 3 < 3, false.
        return currentIndex + 1 < songHashes.size();
    }

    @Override
    public NoteBoxSong next() {
        // At the last entry the cursor stays put and null is returned.
        if (!hasNext()) {
            return null;
        }
        currentIndex++;
        return getCurrent();
    }

    @Override
    public void reset() {
        currentIndex = 0;
    }

    @Override
    public int getSize() {
        return songHashes.size();
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getSongHashes() {
        // Returns a copy, so callers cannot edit the playlist through it.
        return new ArrayList<>(songHashes);
    }
}
