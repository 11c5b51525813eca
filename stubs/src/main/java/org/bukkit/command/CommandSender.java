// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
