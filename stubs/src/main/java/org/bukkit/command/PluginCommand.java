// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * A command a plug-in declares in its plugin.yml.
 */
public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Bukkit falls back to the owning plug-in as executor and checks permission first, but
        // this stub does neither.
        if (executor == null) {
            sender.sendMessage("Unknown command: no executor for /" + getName());
            return false;
        }
        return executor.onCommand(sender, this, commandLabel, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return completions == null ? Collections.emptyList() : completions;
    }
}
