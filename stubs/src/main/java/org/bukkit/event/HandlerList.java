// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.event;

/**
 * Each event class keeps one; the stand-in's plugin manager finds handlers by event type instead.
 */
public class HandlerList {
}
