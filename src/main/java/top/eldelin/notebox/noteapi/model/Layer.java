package top.eldelin.notebox.noteapi.model;

import java.util.HashMap;

/**
 * One layer of a song: its notes by tick, its name and its volume in percent.
 */
public class Layer {
    private final HashMap<Integer, Note> notes = new HashMap<>();
    private String name = "";
    private byte volume = 100;
    private int panning = 100;

    public Note getNote(int tick) {
        return notes.get(tick);
    }

    public void setNote(int tick, Note note) {
        notes.put(tick, note);
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public void setPanning(int panning) {
        this.panning = panning;
    }
}
