/*
 * Opens the get browser with the true flag for a player sender, while GiveExecutor's no-argument
 * form passes false. It checks notebox.admin rather than give's notebox.give, and it takes no
 * arguments.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;

public class GiveSingleExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        GUIActions.openGetMode(PlayerWrapper.getInstance((Player) sender), true);
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.admin");
    }
}
