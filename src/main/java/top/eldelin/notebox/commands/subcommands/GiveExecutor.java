/*
 * Gives song discs. With no arguments a player opens the browser in get mode with the false flag,
 * while GiveSingleExecutor passes true. With a player name and a song name, it finds the song and
 * hands the disc to that player through the same click handler the get-many browser uses. It needs
 * notebox.give.
 */
package top.eldelin.notebox.commands.subcommands;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

public class GiveExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        // With no arguments the sender picks discs in the browser, so only a player can.
        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(Lang.ONLY_PLAYERS.toString());
                return;
            }
            GUIActions.openGetMode(PlayerWrapper.getInstance((Player) sender), false);
            return;
        }

        // Bukkit.getPlayer finds only online players; no match answers SPECIFY_PLAYER before the
        // song is looked at.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(Lang.SPECIFY_PLAYER.toString());
            return;
        }
        if (args.length == 1) {
            sender.sendMessage(Lang.SPECIFY_SONG.toString());
            return;
        }

        // Song names may contain spaces, so every word after the player name is joined back
        // together: "give name Blue Sky" searches for "Blue Sky".
        String songName = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        NoteBoxSong song = NoteBoxSongManager.findSong(songName);
        if (song == null) {
            sender.sendMessage(Lang.SONG_NOT_FOUND.toString("song", songName));
            return;
        }
        // The disc goes to the target as a click in the get-many browser gives it.
        GUIActions.handleSongClick(target, song, GUIActions.Mode.GET_MANY);
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.give");
    }
}
