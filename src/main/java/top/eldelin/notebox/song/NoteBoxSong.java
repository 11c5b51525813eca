/*
 * Wraps a decoded Song together with the container it was loaded into and its lookup hash, and
 * reports the song's metadata plus a play length in whole seconds and as m:ss text.
 */
package top.eldelin.notebox.song;

import top.eldelin.notebox.noteapi.model.Song;

public class NoteBoxSong {

    private final Song song;
    private final NoteBoxSongContainer container;
    private final String hash;

    public NoteBoxSong(Song song, NoteBoxSongContainer container, String hash) {
        this.song = song;
        this.container = container;
        this.hash = hash;
    }

    public Song getSong() {
        return song;
    }

    public NoteBoxSongContainer getContainer() {
        return container;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Get the song name
     */
    public String getName() {
        return song.getTitle();
    }

    /**
     * Get the song author
     */
    public String getAuthor() {
        return song.getAuthor();
    }

    /**
     * Get the original author
     */
    public String getOriginalAuthor() {
        return song.getOriginalAuthor();
    }

    /**
     * Get the song length in seconds
     */
    public int getLength() {
        // Multiplies the length by the delay, divides by 1000 and truncates, so a length of 600
        // with a delay of 50 gives 30000 / 1000 = 30.
        return (int) (song.getLength() * song.getDelay() / 1000.0f);
    }

    /**
     * Get formatted length string (e.g., "1:30")
     */
    public String getFormattedLength() {
        int totalSeconds = getLength();
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        // 90 seconds splits into 1 and 30, printed as "1:30", and %02d pads 5 seconds to "0:05".
        return String.format("%d:%02d", minutes, seconds);
    }
}
