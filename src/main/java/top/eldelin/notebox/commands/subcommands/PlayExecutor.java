/*
 * Handles the play subcommand for players: with no arguments it opens the default GUI, otherwise
 * it looks up a song by name and starts it as a personal RadioPlayer on the sender's
 * PlayerWrapper. Tab completion suggests song names for the first argument.
 */
package top.eldelin.notebox.commands.subcommands;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

public class PlayExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Both the GUI and the RadioPlayer need a Player, so console senders are turned away here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }

        Player player = (Player) sender;

        // If no arguments, open GUI
        if (args.length == 0) {
            GUIActions.openDefaultInventory(PlayerWrapper.getInstance(player));
            return;
        }

        // Play the song by name
        String songName = String.join(" ", args);
        // Arguments are joined with single spaces, so "play Moon Song" looks up "Moon Song".
        NoteBoxSong song = NoteBoxSongManager.findSong(songName);

        if (song == null) {
            sender.sendMessage(Lang.SONG_NOT_FOUND.toString("song", songName));
            return;
        }

        // Stop current music and play new song
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        // Destroying the old player before setting the new one keeps a single active player per
        // wrapper; unlike NoteBoxAPI.playSong, no SongPlayEvent is fired on this path.
        wrapper.destroyActivePlayer();

        RadioPlayer radioPlayer = new RadioPlayer(player, new SingletonPlayList(song));
        wrapper.setActivePlayer(radioPlayer);
        radioPlayer.play();
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.use");
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String[] args) {
        if (args.length == 1) {
            // First argument (song name)
            String query = args[0].toLowerCase();
            // Suggestions swap spaces for underscores and keep names that contain the typed text,
            // ignoring case, so "moo" matches "Moon_Song".
            return NoteBoxSongManager.getAllSongs().stream()
                    .map(song -> song.getName().replace(" ", "_"))
                    .filter(name -> name.toLowerCase().contains(query))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
