package top.eldelin.notebox.noteapi.model;

/**
 * One note block: its instrument, its key (33 is F#3, the note block's lowest), its velocity in
 * percent, its panning and its fine pitch in cents.
 */
public class Note {
    private final byte instrument;
    private final byte key;
    private final byte velocity;
    private final int panning;
    private final short pitch;

    public Note(byte instrument, byte key, byte velocity, int panning, short pitch) {
        this.instrument = instrument;
        this.key = key;
        this.velocity = velocity;
        this.panning = panning;
        this.pitch = pitch;
    }

    public byte getInstrument() {
        return instrument;
    }

    public byte getKey() {
        return key;
    }

    public byte getVelocity() {
        return velocity;
    }

    public short getPitch() {
        return pitch;
    }
}
