/*
 * Converts note data from song files into Bukkit sounds, instruments and pitch multipliers.
 * getInstrument resolves an instrument byte to a Sound by trying the newer sound name and then the
 * older one. getBukkitInstrument gives an Instrument for the first ten ids. getPitch chooses
 * between folding the key into a two-octave range and an unclamped exponent, and both scale the
 * result by a cents offset.
 */
package top.eldelin.notebox.noteapi;

import org.bukkit.Instrument;
import org.bukkit.Sound;

import top.eldelin.notebox.noteapi.model.Note;

public class InstrumentUtils {

    /**
     * Ids outside 0 to 15, including negative bytes, fall back to the harp sound.
     */
    public static Sound getInstrument(byte instrument) {
        switch (instrument) {
            case 0: // Piano
                return getSound("BLOCK_NOTE_BLOCK_HARP", "BLOCK_NOTE_HARP");
            case 1: // Double Bass
                return getSound("BLOCK_NOTE_BLOCK_BASS", "BLOCK_NOTE_BASS");
            case 2: // Bass Drum
                return getSound("BLOCK_NOTE_BLOCK_BASEDRUM", "BLOCK_NOTE_BASEDRUM");
            case 3: // Snare Drum
                return getSound("BLOCK_NOTE_BLOCK_SNARE", "BLOCK_NOTE_SNARE");
            case 4: // Click
                return getSound("BLOCK_NOTE_BLOCK_HAT", "BLOCK_NOTE_HAT");
            case 5: // Guitar
                return getSound("BLOCK_NOTE_BLOCK_GUITAR", "BLOCK_NOTE_GUITAR");
            case 6: // Flute
                return getSound("BLOCK_NOTE_BLOCK_FLUTE", "BLOCK_NOTE_FLUTE");
            case 7: // Bell
                return getSound("BLOCK_NOTE_BLOCK_BELL", "BLOCK_NOTE_BELL");
            case 8: // Chime
                return getSound("BLOCK_NOTE_BLOCK_CHIME", "BLOCK_NOTE_CHIME");
            case 9: // Xylophone
                return getSound("BLOCK_NOTE_BLOCK_XYLOPHONE", "BLOCK_NOTE_XYLOPHONE");
            case 10: // Iron Xylophone
                return getSound("BLOCK_NOTE_BLOCK_IRON_XYLOPHONE", "BLOCK_NOTE_IRON_XYLOPHONE");
            case 11: // Cow Bell
                return getSound("BLOCK_NOTE_BLOCK_COW_BELL", "BLOCK_NOTE_COW_BELL");
            case 12: // Didgeridoo
                return getSound("BLOCK_NOTE_BLOCK_DIDGERIDOO", "BLOCK_NOTE_DIDGERIDOO");
            case 13: // Bit
                return getSound("BLOCK_NOTE_BLOCK_BIT", "BLOCK_NOTE_BIT");
            case 14: // Banjo
                return getSound("BLOCK_NOTE_BLOCK_BANJO", "BLOCK_NOTE_BANJO");
            case 15: // Pling
                return getSound("BLOCK_NOTE_BLOCK_PLING", "BLOCK_NOTE_PLING");
            default:
                return getSound("BLOCK_NOTE_BLOCK_HARP", "BLOCK_NOTE_HARP");
        }
    }

    /**
     * Sound.valueOf throws IllegalArgumentException for a name the running server lacks, so the
     * second name is tried next and then the harp name.
     */
    private static Sound getSound(String newName, String oldName) {
        try {
            return Sound.valueOf(newName);
        } catch (IllegalArgumentException e) {
            try {
                return Sound.valueOf(oldName);
            } catch (IllegalArgumentException e2) {
                return Sound.valueOf("BLOCK_NOTE_BLOCK_HARP");
            }
        }
    }

    /**
     * enable10Octave chooses getPitchInOctave, which keeps the full range, over
     * getPitchTransposed, which folds every key into 0.5 to 2.0.
     */
    public static float getPitch(Note note, boolean enable10Octave) {
        byte key = note.getKey();
        short pitch = note.getPitch();

        if (enable10Octave) {
            return getPitchInOctave(key, pitch);
        } else {
            return getPitchTransposed(key, pitch);
        }
    }

    /**
     * Key 33 gives 0.5, 45 gives 1.0 and 57 gives 2.0. Keys outside that range move by whole
     * octaves: key 70 becomes 37, then 25, then 13, giving 2^(1/12), about 1.06. The two loops
     * keep the result between 0.5 and 2.0 before the offset is applied.
     */
    public static float getPitchTransposed(byte key, short pitch) {
        // Transpose to fit into 2 octaves (MC range)
        int minecraftKey = key - 33; // NBS base is F#3

        // Move into range 0-24
        while (minecraftKey < 0) minecraftKey += 12;
        while (minecraftKey > 24) minecraftKey -= 12;

        // Base pitch calculation (0.5 to 2.0 range)
        float basePitch = (float) Math.pow(2.0, (minecraftKey - 12.0) / 12.0);

        // Apply microtonal offset if present
        if (pitch != 0) {
            // pitch is in cents, 1200 to an octave. A value of 100 raises the note one semitone,
            // so key 45 with pitch 100 gives about 1.06.
            basePitch = (float) (basePitch * Math.pow(2.0, pitch / 1200.0));
        }

        return basePitch;
    }

    public static float getPitchInOctave(byte key, short pitch) {
        // Key 45 gives 1.0, as in getPitchTransposed, and key 57 gives 2.0. Nothing is clamped, so
        // for example key 21 gives 0.25.
        float basePitch = (float) Math.pow(2.0, (key - 45) / 12.0);

        // Apply microtonal offset if present
        if (pitch != 0) {
            // This uses the same cents scaling as getPitchTransposed, so -1200 halves the result.
            basePitch = (float) (basePitch * Math.pow(2.0, pitch / 1200.0));
        }

        return basePitch;
    }

    /**
     * For example, with firstCustomInstrumentIndex 16, id 16 is custom and 15 is not. A byte is
     * signed, so stored values above 127 arrive negative and count as vanilla.
     */
    public static boolean isCustomInstrument(byte instrument, int firstCustomInstrumentIndex) {
        return instrument >= firstCustomInstrumentIndex;
    }

    /**
     * Ids from 10 up, and negative ones, map to PIANO. Ids that getInstrument gives their own
     * sound therefore still share the piano instrument here.
     */
    public static Instrument getBukkitInstrument(byte instrument) {
        switch (instrument) {
            case 0: return Instrument.PIANO;
            case 1: return Instrument.BASS_GUITAR;
            case 2: return Instrument.BASS_DRUM;
            case 3: return Instrument.SNARE_DRUM;
            case 4: return Instrument.STICKS;
            case 5: return Instrument.GUITAR;
            case 6: return Instrument.FLUTE;
            case 7: return Instrument.BELL;
            case 8: return Instrument.CHIME;
            case 9: return Instrument.XYLOPHONE;
            default: return Instrument.PIANO;
        }
    }
}
