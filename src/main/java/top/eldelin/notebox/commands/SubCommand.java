package top.eldelin.notebox.commands;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    /**
     * args holds only the subcommand's own arguments. Implementations check the sender type
     * themselves.
     */
    void execute(CommandSender sender, String[] args);
    boolean canExecute(CommandSender sender);

    /**
     * Tab complete for this subcommand
     * @param sender the command sender
     * @param args the current subcommand arguments
     * @return list of completions
     */
    default List<String> tabComplete(CommandSender sender, String[] args) {
        // The default offers no completions. The returned list is immutable.
        return Collections.emptyList();
    }
}
