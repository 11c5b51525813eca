/*
 * Lets a player request a song by name, provided the request feature is enabled and a per-player
 * cooldown kept on the PlayerWrapper has passed. A successful request plays the song as a personal
 * RadioPlayer, confirms to the requester and tells every online player holding notebox.admin. Tab
 * completion works as in the play subcommand.
 */
package top.eldelin.notebox.commands.subcommands;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

public class RequestExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }

        // Check if request is enabled
        if (!NoteBox.getInstance().getConfigObject().getRequest().isEnable()) {
            sender.sendMessage(Lang.NO_PEX.toString());
            return;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            sender.sendMessage(Lang.REQUEST_USAGE.toString());
            return;
        }

        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);

        // Check cooldown
        long now = System.currentTimeMillis();
        int cooldown = NoteBox.getInstance().getConfigObject().getRequest().getCooldown();
        // The configured cooldown is in seconds while request times are in milliseconds.
        long timeSinceLastRequest = now - wrapper.getLastRequestTime();

        // The 1000L literal makes the product a long. Example: cooldown 30 and last request 12,500
        // ms ago gives (30000 - 12500) / 1000 = 17 seconds, since integer division drops the
        // fraction.
        if (timeSinceLastRequest < (cooldown * 1000L)) {
            long remaining = ((cooldown * 1000L) - timeSinceLastRequest) / 1000L;
            sender.sendMessage(Lang.REQUEST_COOLDOWN.toString("time", String.valueOf(remaining)));
            return;
        }

        // Find song
        String songName = String.join(" ", args);
        NoteBoxSong song = NoteBoxSongManager.findSong(songName);

        // Returning here, before the timestamp is stored, means an unknown song name does not
        // start the cooldown.
        if (song == null) {
            sender.sendMessage(Lang.SONG_NOT_FOUND.toString("song", songName));
            return;
        }

        // Set cooldown
        wrapper.setLastRequestTime(now);

        // Play the song
        wrapper.destroyActivePlayer();
        // The previous active player was destroyed first, so the request replaces whatever the
        // player was hearing.
        RadioPlayer radioPlayer = new RadioPlayer(player, new SingletonPlayList(song));
        wrapper.setActivePlayer(radioPlayer);
        radioPlayer.play();

        // Notify player
        sender.sendMessage(Lang.REQUEST_SENT.toString("song", song.getName()));

        // Notify admins
        String broadcast = Lang.REQUEST_BROADCAST.toString("player", player.getName(), "song", song.getName());
        // The broadcast reaches every online player with notebox.admin, which can include the
        // requester.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (onlinePlayer.hasPermission("notebox.admin")) {
                onlinePlayer.sendMessage(broadcast);
            }
        }
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        // All four conditions must hold, including the sender being a Player and requests being
        // enabled.
        return sender.hasPermission("notebox.use") &&
               sender.hasPermission("notebox.request") &&
               sender instanceof Player &&
               NoteBox.getInstance().getConfigObject().getRequest().isEnable();
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String[] args) {
        if (args.length == 1) {
            // First argument (song name)
            String query = args[0].toLowerCase();
            return NoteBoxSongManager.getAllSongs().stream()
                    .map(song -> song.getName().replace(" ", "_"))
                    .filter(name -> name.toLowerCase().contains(query))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
