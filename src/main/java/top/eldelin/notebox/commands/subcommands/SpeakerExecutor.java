/*
 * Toggles the sender's speaker setting on its PlayerWrapper and reports the result, following the
 * same pattern as the particles command. It is for players with notebox.use.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.StringUtils;

public class SpeakerExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        PlayerWrapper wrapper = PlayerWrapper.getInstance((Player) sender);
        // isSpeaker is read after the toggle, so ON means the setting has just been switched on.
        wrapper.toggleSpeaker();
        // Lang translates before it substitutes, so the status is coloured here.
        sender.sendMessage(Lang.SPEAKER_MODE.toString("status", StringUtils.colorize(wrapper.isSpeaker() ? "&aON" : "&cOFF")));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
