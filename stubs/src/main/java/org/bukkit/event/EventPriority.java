// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.event;

/**
 * Handlers run from LOWEST to MONITOR.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
