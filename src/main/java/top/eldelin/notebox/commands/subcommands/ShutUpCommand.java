/*
 * Stops music for all online players by destroying each one's active player, then broadcasts the
 * SHUTUP message server-wide; notebox.admin is required.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;

public class ShutUpCommand implements SubCommand {
    @Override
    public void execute(CommandSender sender, String[] args) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // getInstanceIfPresent leaves players without a wrapper untouched instead of creating
            // one.
            PlayerWrapper wrapper = PlayerWrapper.getInstanceIfPresent(player);
            if (wrapper != null) {
                wrapper.destroyActivePlayer();
            }
        }
        // The broadcast is sent even when nothing was playing.
        Bukkit.broadcastMessage(Lang.SHUTUP.toString());
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.admin");
    }
}
