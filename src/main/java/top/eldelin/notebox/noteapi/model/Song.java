package top.eldelin.notebox.noteapi.model;

import java.io.File;
import java.util.HashMap;

/**
 * A decoded .nbs song: its layers of notes by tick, its header texts and its custom instruments.
 */
public class Song {
    private final HashMap<Integer, Layer> layerHashMap;
    private final short songHeight;
    private final short length;
    private final String title;
    private final String author;
    private final String originalAuthor;
    private final String description;
    private final File path;
    private final int firstCustomInstrumentIndex;
    private final CustomInstrument[] customInstruments;
    /**
     * Milliseconds per song tick: 10 ticks a second give 100.
     */
    private final float delay;

    /**
     * speed is in song ticks per second.
     */
    public Song(float speed, HashMap<Integer, Layer> layerHashMap, short songHeight, short length,
                String title, String author, String originalAuthor, String description, File path,
                int firstCustomInstrumentIndex, CustomInstrument[] customInstruments) {
        this.delay = 1000.0f / speed;
        this.layerHashMap = layerHashMap;
        this.songHeight = songHeight;
        this.length = length;
        this.title = title;
        this.author = author;
        this.originalAuthor = originalAuthor;
        this.description = description;
        this.path = path;
        this.firstCustomInstrumentIndex = firstCustomInstrumentIndex;
        this.customInstruments = customInstruments;
    }

    public HashMap<Integer, Layer> getLayerHashMap() {
        return layerHashMap;
    }

    /**
     * The last tick that holds a note, counted from 0.
     */
    public short getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getOriginalAuthor() {
        return originalAuthor;
    }

    public float getDelay() {
        return delay;
    }

    public int getFirstCustomInstrumentIndex() {
        return firstCustomInstrumentIndex;
    }

    public CustomInstrument[] getCustomInstruments() {
        return customInstruments;
    }
}
