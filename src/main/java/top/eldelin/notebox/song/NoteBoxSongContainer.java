/*
 * Builds a folder tree of songs in which each node holds its own songs and child nodes plus a
 * parent link fixed at construction. The recursive counts and lists walk down through children,
 * and getPath walks up through parents.
 */
package top.eldelin.notebox.song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteBoxSongContainer {

    private final String name;
    private final List<NoteBoxSong> songs = new ArrayList<>();
    private final List<NoteBoxSongContainer> children = new ArrayList<>();
    private final NoteBoxSongContainer parent;

    /**
     * addChild never sets the parent, so a child must be built with the same node it is later
     * added to, or getPath will not match the tree.
     */
    public NoteBoxSongContainer(String name, NoteBoxSongContainer parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public List<NoteBoxSong> getSongs() {
        return Collections.unmodifiableList(songs);
    }

    public List<NoteBoxSongContainer> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public NoteBoxSongContainer getParent() {
        return parent;
    }

    public void addSong(NoteBoxSong song) {
        songs.add(song);
    }

    public void addChild(NoteBoxSongContainer child) {
        children.add(child);
    }

    /**
     * Get total song count recursively
     */
    public int getTotalSongs() {
        int count = songs.size();
        for (NoteBoxSongContainer child : children) {
            count += child.getTotalSongs();
        }
        return count;
    }

    /**
     * Get all songs recursively
     */
    public List<NoteBoxSong> getAllSongs() {
        // Starts from a copy of this node's own songs, then appends each child's songs depth-first
        // in the order the children were added.
        List<NoteBoxSong> allSongs = new ArrayList<>(songs);
        for (NoteBoxSongContainer child : children) {
            allSongs.addAll(child.getAllSongs());
        }
        return allSongs;
    }

    /**
     * Get path to this container (e.g., "songs/folder1/subfolder")
     */
    public String getPath() {
        // Prepends each ancestor's name and a slash until it reaches the parentless root, so root
        // "songs" holding "a" holding "b" yields "songs/a/b".
        StringBuilder path = new StringBuilder(name);
        NoteBoxSongContainer current = parent;
        while (current != null) {
            path.insert(0, current.getName() + "/");
            current = current.getParent();
        }
        return path.toString();
    }
}
