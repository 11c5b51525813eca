// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit;

public enum Instrument {
    PIANO, BASS_GUITAR, BASS_DRUM, SNARE_DRUM, STICKS, GUITAR, FLUTE, BELL, CHIME, XYLOPHONE
}
