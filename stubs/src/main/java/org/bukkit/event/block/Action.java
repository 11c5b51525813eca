// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
