// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.entity;

/**
 * An item lying in the world.
 */
public interface Item {
}
