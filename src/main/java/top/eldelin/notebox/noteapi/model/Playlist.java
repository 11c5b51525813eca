/*
 * Keeps an ordered, growable list of songs addressed by position. hasNext and exist let a caller
 * check a position before get, which throws for an out-of-range index.
 */
package top.eldelin.notebox.noteapi.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Playlist {
    private final List<Song> songs;
    private int index = 0;

    public Playlist(Song... songs) {
        this.songs = new ArrayList<>(Arrays.asList(songs));
    }

    public void add(Song... songs) {
        this.songs.addAll(Arrays.asList(songs));
    }

    public void insert(int index, Song... songs) {
        this.songs.addAll(index, Arrays.asList(songs));
    }

    public void remove(Song song) {
        // A list holding one song keeps it, because removal is refused at size one or less; a song
        // not in the list is simply not found by List.remove.
        if(this.songs.size() <= 1) {
            return;
        }
        this.songs.remove(song);
    }

    public Song get(int index) {
        return this.songs.get(index);
    }

    public int getCount(){
        return this.songs.size();
    }

    public boolean hasNext(int index) {
        // True when a position follows index; with three songs, hasNext(1) is true and hasNext(2)
        // is false.
        return this.songs.size() > index + 1;
    }

    public boolean exist(int index) {
        return index >= 0 && index < this.songs.size();
    }

    public int getIndex(Song song){
        // Returns the first position matching by equals, or -1 when the song is absent.
        return this.songs.indexOf(song);
    }
}
