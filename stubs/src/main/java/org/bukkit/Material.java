// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, GREEN_DYE, JUKEBOX, MUSIC_DISC_13, MUSIC_DISC_CAT, MUSIC_DISC_CHIRP, PAPER
}
