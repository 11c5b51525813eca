/*
 * Skips to the next song of the sender's playlist. It finds the model of the sender's active
 * player, refuses when the playlist has no next entry, then ends the current song so the player
 * moves on. It is for players with notebox.use.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.customPlayers.interfaces.MusicBoxSongPlayer;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.players.PlayerWrapper;

public class NextExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }
        MusicBoxSongPlayer activePlayer = PlayerWrapper.getInstance((Player) sender).getActivePlayer();
        MusicBoxSongPlayerModel model = MusicBoxSongPlayerModel.of(activePlayer);
        // of only searches models that are currently playing, so a stopped or missing active
        // player yields null here.
        if (model == null) {
            sender.sendMessage(Lang.NOT_PLAYING.toString());
            return;
        }
        if (!model.getPlayList().hasNext()) {
            sender.sendMessage(Lang.NO_NEXT_SONG.toString());
            return;
        }
        // The player's own song-end step picks and starts the next song.
        model.endSong();
        // activePlayer is read after endSong has run, so the name reported is whatever song it
        // holds at that point.
        sender.sendMessage(Lang.NEXT_SONG.toString("song", activePlayer.getNoteBoxSong().getName()));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }
}
