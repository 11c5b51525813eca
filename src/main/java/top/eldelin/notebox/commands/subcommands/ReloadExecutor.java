/*
 * Reloads the plugin on an asynchronous scheduler task for senders with notebox.admin, then
 * reports RELOAD_DONE to the sender once reloadPlugin returns.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.commands.SubCommand;

public class ReloadExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The command returns at once; the done message is sent from the async task after the
        // reload finishes.
        Bukkit.getScheduler().runTaskAsynchronously(NoteBox.getInstance(), () -> {
            NoteBox.getInstance().reloadPlugin();
            sender.sendMessage(Lang.RELOAD_DONE.toString());
        });
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.admin");
    }
}
