/*
 * Stops the sender's own music, for players with notebox.use. It answers NOT_PLAYING when the
 * wrapper holds no active player; otherwise it destroys that player and confirms.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;

public class StopExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        PlayerWrapper wrapper = PlayerWrapper.getInstance((Player) sender);
        // Unlike next and volume, which look for a playing model, this checks only the wrapper's
        // active player.
        if (wrapper.getActivePlayer() == null) {
            sender.sendMessage(Lang.NOT_PLAYING.toString());
            return;
        }
        wrapper.destroyActivePlayer();
        sender.sendMessage(Lang.STOPPED.toString());
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
