/*
 * Toggles silent mode for the sending player, or for a named online player when the sender holds
 * notebox.silent.other, and reports the new state back to the sender.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.StringUtils;

public class SilentExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }

        Player player = (Player) sender;
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);

        // Allow toggling for other players (requires permission)
        if (args.length > 0 && sender.hasPermission("notebox.silent.other")) {
            Player target = Bukkit.getPlayer(args[0]);
            // If no online player matches args[0], the wrapper still points at the sender, whose
            // own setting is toggled.
            if (target != null) {
                wrapper = PlayerWrapper.getInstance(target);
            }
        }

        wrapper.toggleSilent();
        // The status reflects the state after toggling, shown as green ON or red OFF.
        sender.sendMessage(Lang.SILENT_MODE.toString("status", StringUtils.colorize(wrapper.isSilent() ? "&aON" : "&cOFF")));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
