package top.eldelin.notebox.noteapi;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import top.eldelin.notebox.noteapi.model.CustomInstrument;
import top.eldelin.notebox.noteapi.model.Layer;
import top.eldelin.notebox.noteapi.model.Note;
import top.eldelin.notebox.noteapi.model.Song;

public class NBSDecoder {
    /**
     * Returns null if the file is missing. The opened stream is closed by the overload below.
     */
    public static Song parse(File songFile) {
        try {
            return parse(new FileInputStream(songFile), songFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any failure, including end of stream on a truncated file, is printed and returns null. The
     * stream is always closed.
     */
    public static Song parse(InputStream inputStream, File songFile) {
        try (DataInputStream dataInputStream = new DataInputStream(inputStream)) {
            return readNBS(dataInputStream, songFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Song readNBS(DataInputStream dis, File songFile) throws IOException {
        // A leading short of 0 marks the newer header, where the version byte and the vanilla
        // instrument count (the first custom instrument index) follow, and from version 3 the
        // length. Otherwise the first short is the length, version stays 0 and the layer count
        // comes next.
        short length = readShort(dis);
        short version = 0;
        int firstCustomInstrumentIndex = 10;
        if (length == 0) {
            version = dis.readByte();
            // The mask reads the byte as unsigned, so 0xF0 gives 240 rather than -16.
            firstCustomInstrumentIndex = dis.readByte() & 0xFF;
            if (version >= 3) {
                length = readShort(dis);
            }
        }

        short songHeight = readShort(dis);
        String title = readString(dis);
        String author = readString(dis);
        String originalAuthor = readString(dis);
        String description = readString(dis);
        // The tempo is stored as ticks per second times 100, so 1000 is 10 ticks a second. A value
        // of 0 becomes 10, and a negative short is caught by the check below.
        float speed = readShort(dis) / 100.0f;
        if (speed == 0) speed = 10.0f; // Default to 10.0 if speed is 0

        // Skip remaining header fields
        dis.readBoolean();
        dis.readByte();
        dis.readByte();
        readInt(dis);
        readInt(dis);
        readInt(dis);
        readInt(dis);
        readInt(dis);
        readString(dis);
        // Version 4 adds loop on/off, the max loop count and the loop start tick.
        if (version >= 4) {
            dis.readByte();
            dis.readByte();
            readShort(dis);
        }

        if (speed < 0.1f) {
            speed = 10.0f; // Default to 10.0 if speed is invalid
        }

        // Read note data first
        HashMap<Integer, Layer> layerHashMap = new HashMap<>();
        // Ticks and layers are counted from -1, so a first jump of 1 lands on 0. tick is a short,
        // so jump sums beyond 32767 wrap to negative.
        short tick = -1;

        while (true) {
            short jumpTicks = readShort(dis);
            // A jump of 0 ends the note section. The inner loop likewise ends a tick on a layer
            // jump of 0.
            if (jumpTicks == 0) break;

            tick += jumpTicks;
            short layerIndex = -1;

            while (true) {
                short jumpLayers = readShort(dis);
                if (jumpLayers == 0) break;

                // Layer jumps within a tick add up: jumps of 1 and 2 put notes on layers 0 and 2.
                layerIndex += jumpLayers;

                byte instrument = dis.readByte();
                byte key = dis.readByte();
                byte velocity = 100;
                int panning = 100;
                short pitch = 0;

                // Only version 4 and up store per-note velocity, panning and pitch. Older files
                // use 100, 100 and 0. Panning is doubled, so a byte of 50 becomes 100.
                if (version >= 4) {
                    velocity = dis.readByte();
                    panning = dis.readByte() * 2;
                    pitch = readShort(dis);
                }

                Note note = new Note(instrument, key, velocity, panning, pitch);
                Layer currentLayer = layerHashMap.computeIfAbsent((int) layerIndex, k -> new Layer());
                currentLayer.setNote(tick, note);
            }
        }

        // Before version 3 the header has no length, and the last note's tick is the length.
        if (length == 0) {
            length = tick;
        }

        // Read layer data; version 4 adds a lock byte before the volume
        for (int i = 0; i < songHeight; i++) {
            Layer layer = layerHashMap.get(i);
            if (layer != null) {
                layer.setName(readString(dis));
                if (version >= 4) {
                    dis.readByte(); // Skip the lock
                }
                layer.setVolume(dis.readByte());
                if (version >= 2) {
                    layer.setPanning(dis.readByte() * 2);
                }
            } else {
                readString(dis); // Read but discard layer name
                if (version >= 4) {
                    dis.readByte(); // Read but discard lock
                }
                dis.readByte(); // Read but discard volume
                if (version >= 2) {
                    dis.readByte(); // Read but discard panning
                }
            }
        }

        // Read custom instruments
        CustomInstrument[] customInstruments;
        // A file that ends before the custom instrument section yields an empty array.
        if (dis.available() > 0) {
            int instrumentCount = dis.readByte() & 0xFF;
            customInstruments = new CustomInstrument[instrumentCount];
            for (int i = 0; i < instrumentCount; i++) {
                String instrumentName = readString(dis);
                String soundFileName = readString(dis);
                if (soundFileName.isEmpty()) {
                    soundFileName = instrumentName;
                }
                dis.readByte(); // Skip the sound's key
                dis.readByte(); // Skip whether a piano key is pressed
                // Custom ids run consecutively from firstCustomInstrumentIndex. The byte cast
                // wraps ids above 127.
                customInstruments[i] = new CustomInstrument((byte) (firstCustomInstrumentIndex + i), instrumentName, soundFileName);
            }
        } else {
            customInstruments = new CustomInstrument[0];
        }

        return new Song(
                speed,
                layerHashMap,
                songHeight,
                length,
                title,
                author,
                originalAuthor,
                description,
                songFile,
                firstCustomInstrumentIndex,
                customInstruments);
    }

    /**
     * Little-endian. For example, bytes 0x34 0x12 give 0x1234 = 4660, and results of 0x8000 or
     * more are negative.
     */
    private static short readShort(DataInputStream dis) throws IOException {
        int byte1 = dis.readUnsignedByte();
        int byte2 = dis.readUnsignedByte();
        return (short) (byte1 + (byte2 << 8));
    }

    /**
     * Little-endian over four bytes. A top byte of 0x80 or more gives a negative int, which
     * readString rejects.
     */
    private static int readInt(DataInputStream dis) throws IOException {
        int byte1 = dis.readUnsignedByte();
        int byte2 = dis.readUnsignedByte();
        int byte3 = dis.readUnsignedByte();
        int byte4 = dis.readUnsignedByte();
        return (byte1 + (byte2 << 8) + (byte3 << 16) + (byte4 << 24));
    }

    private static String readString(DataInputStream dis) throws IOException {
        int length = readInt(dis);
        if (length == 0) return "";
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }
        // Capacity is capped by available(), so a huge declared length does not preallocate.
        // Reading still expects every byte and throws at end of stream.
        StringBuilder sb = new StringBuilder(Math.min(length, dis.available()));
        for (; length > 0; --length) {
            // Each byte becomes one char. Carriage returns are dropped, so CRLF reads as LF.
            char c = (char) dis.readByte();
            // Drop carriage returns
            if (c != '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
