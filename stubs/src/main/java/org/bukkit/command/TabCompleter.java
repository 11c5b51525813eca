// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
