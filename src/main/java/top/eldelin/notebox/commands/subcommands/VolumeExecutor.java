/*
 * Sets the sender's volume from the first argument and stores it on the wrapper. It then pushes
 * the volume into the SongPlayer of the song playing now, if any. It is for players with
 * notebox.use.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.players.PlayerWrapper;

public class VolumeExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        int volume;
        try {
            // A missing argument is parsed as the empty string, which throws. So a bare "/notebox
            // volume" gets VOLUME_USAGE, just as "abc" does.
            volume = Integer.parseInt(args.length > 0 ? args[0] : "");
        } catch (NumberFormatException e) {
            sender.sendMessage(Lang.VOLUME_USAGE.toString());
            return;
        }

        PlayerWrapper wrapper = PlayerWrapper.getInstance((Player) sender);
        // The live player and the reply both read getVolume back instead of the parsed number, so
        // they reflect whatever the wrapper stored.
        wrapper.setVolume(volume);
        // The song playing now takes the new volume too, as a new one would from the wrapper.
        MusicBoxSongPlayerModel model = MusicBoxSongPlayerModel.of(wrapper.getActivePlayer());
        if (model != null) {
            // The byte cast leaves 0 to 127 unchanged, so the config default of 100 stays 100.
            model.getSongPlayer().setVolume((byte) wrapper.getVolume());
        }
        sender.sendMessage(Lang.VOLUME_SET.toString("volume", wrapper.getVolume()));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
