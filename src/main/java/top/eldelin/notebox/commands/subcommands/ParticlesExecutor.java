/*
 * Flips the particle setting stored on the sender's PlayerWrapper and reports the result, for
 * players with notebox.use.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.StringUtils;

public class ParticlesExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        PlayerWrapper wrapper = PlayerWrapper.getInstance((Player) sender);
        wrapper.setParticlesEnabled(!wrapper.isParticlesEnabled());
        // The state is read back after the set, so the reply shows what the wrapper actually
        // stored rather than the value computed on the line above.
        sender.sendMessage(Lang.PARTICLE_SETTINGS.toString("status", StringUtils.colorize(wrapper.isParticlesEnabled() ? "&aON" : "&cOFF")));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
