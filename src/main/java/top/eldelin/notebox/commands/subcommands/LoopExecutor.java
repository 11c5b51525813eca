/*
 * Moves the sender's loop mode on through PlayerWrapper.toggleLoopMode and reports the mode it
 * returns, for players with notebox.use. Lang.valueOf throws when no constant matches, so every
 * LoopMode needs a LOOP_MODE_ entry in Lang.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;

public class LoopExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        PlayerWrapper.LoopMode mode = PlayerWrapper.getInstance((Player) sender).toggleLoopMode();
        // LOOP_MODE_NONE, LOOP_MODE_ONE, LOOP_MODE_ALL and LOOP_MODE_SHUFFLE name each mode.
        sender.sendMessage(Lang.LOOP_MODE.toString("mode", Lang.valueOf("LOOP_MODE_" + mode.name())));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
