/*
 * Builds .nbs files byte by byte in memory and then writes them to disk. The public write methods
 * make a fresh instance, push header, notes, layers and custom sounds through the little-endian
 * helpers u8, s16, s32 and str in file order, and save the buffer in one step.
 */
package top.eldelin.notebox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes .nbs files the way Note Block Studio lays them out: the classic format (version 0) or
 * the new format of versions 1 to 5.
 */
final class Songs {
    /**
     * Holds one file's bytes; each write call uses a new Songs, so files never share it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * A version-5 song at tempo 1000 (10 ticks a second): one harp note, key 45, at each tick.
     */
    static void write(File file, String title, int... ticks) throws IOException {
        int[][] notes = new int[ticks.length][];
        for (int i = 0; i < ticks.length; i++) {
            notes[i] = new int[] {ticks[i], 0, 0, 45};
        }
        // Version 5, tempo 1000, one layer and no custom sounds; StartTest's own songs call the
        // full write to vary these.
        write(file, 5, title, 1000, 1, new String[0], notes);
    }

    /**
     * notes are {tick, layer, instrument, key}, ordered by tick, then layer. The length written
     * (from version 3, and in the classic format) is the last note's tick.
     */
    static void write(File file, int version, String title, int tempo, int layers, String[] customSoundFiles,
                      int[]... notes) throws IOException {
        Songs s = new Songs();
        // Needs at least one note, or the index is -1 and this throws.
        int length = notes[notes.length - 1][0];
        if (version == 0) {
            s.s16(length);
        } else {
            s.s16(0);
            s.u8(version);
            // StartTest reads this 16 back as the song's first custom instrument index.
            s.u8(16);
            if (version >= 3) {
                s.s16(length);
            }
        }
        s.s16(layers);
        s.str(title);
        s.str("Author of " + title);
        s.str("Original " + title);
        s.str("");
        // Tempo is ticks a second times 100: 1000 gives 10 a second, 500 gives 5.
        s.s16(tempo);
        s.u8(0);
        s.u8(10);
        s.u8(4);
        for (int i = 0; i < 5; i++) {
            s.s32(0);
        }
        s.str("");
        // Version 4 and up adds these header fields, and the four bytes per note below.
        if (version >= 4) {
            s.u8(1);
            s.u8(0);
            s.s16(0);
        }
        // Tick and layer start at -1, so the first jump equals the first tick plus one and the
        // first layer plus one.
        int tick = -1;
        int layer = -1;
        for (int[] note : notes) {
            if (note[0] != tick) {
                if (tick >= 0) {
                    // A zero ends the previous tick's layer list; before the first tick there is
                    // none to end.
                    s.s16(0);
                }
                // Jumps are differences: notes at tick 0 layer 1, then tick 3 layers 0, 2 and 3,
                // give tick jump 1, layer jump 2, end zero, tick jump 3, then layer jumps 1, 2 and
                // 1.
                s.s16(note[0] - tick);
                tick = note[0];
                // Layer jumps restart within each tick, counted from -1 again.
                layer = -1;
            }
            s.s16(note[1] - layer);
            layer = note[1];
            s.u8(note[2]);
            s.u8(note[3]);
            if (version >= 4) {
                s.u8(100);
                s.u8(100);
                s.s16(0);
            }
        }
        // The first zero ends the last tick's layers, the second ends the list of ticks.
        s.s16(0);
        s.s16(0);
        for (int i = 0; i < layers; i++) {
            s.str("Layer " + i);
            if (version >= 4) {
                s.u8(0);
            }
            // Layer volumes are 100, 90, 80, and so on, so layer 2 reads back as 80.
            s.u8(100 - 10 * i);
            if (version >= 2) {
                s.u8(100);
            }
        }
        s.u8(customSoundFiles.length);
        for (String soundFile : customSoundFiles) {
            s.str("Custom");
            s.str(soundFile);
            s.u8(45);
            s.u8(0);
        }
        // Makes folders such as songs/sub before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), s.out.toByteArray());
    }

    private void u8(int value) {
        // ByteArrayOutputStream keeps only the low eight bits of the int.
        out.write(value);
    }

    /**
     * Low byte first: 600 is written as 0x58 then 0x02, and -1 as two 0xFF bytes.
     */
    private void s16(int value) {
        u8(value & 0xFF);
        u8((value >> 8) & 0xFF);
    }

    private void s32(int value) {
        s16(value & 0xFFFF);
        s16((value >> 16) & 0xFFFF);
    }

    /**
     * The length prefix counts UTF-8 bytes, not characters.
     */
    private void str(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        s32(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
