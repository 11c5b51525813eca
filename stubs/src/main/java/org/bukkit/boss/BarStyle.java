// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
