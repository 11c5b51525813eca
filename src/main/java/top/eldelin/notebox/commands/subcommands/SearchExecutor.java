/*
 * Searches loaded songs with NoteBoxSongManager.searchSongs and lists matches to any sender
 * holding notebox.use, console included. A header gives the full match count, then at most 20
 * numbered lines follow; tab completion suggests song names.
 */
package top.eldelin.notebox.commands.subcommands;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;
import top.eldelin.notebox.utils.StringUtils;

public class SearchExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(Lang.SPECIFY_SONG.toString());
            return;
        }

        // Multi-word queries are rejoined with spaces before searching.
        String query = String.join(" ", args);
        List<NoteBoxSong> results = NoteBoxSongManager.searchSongs(query);

        if (results.isEmpty()) {
            sender.sendMessage(Lang.SEARCH_NO_RESULTS.toString("query", query));
            return;
        }

        sender.sendMessage(Lang.SEARCH_RESULTS.toString("query", query, "count", String.valueOf(results.size())));

        int index = 1;
        for (NoteBoxSong song : results) {
            // The check fires on the 21st item, so exactly 20 results print no trailing line; with
            // 25 results, 20 lines are sent and then a line counting the other 5.
            if (index > 20) {
                sender.sendMessage(StringUtils.colorize("&7... 还有 " + (results.size() - 20) + " 个结果"));
                break;
            }
            // A null author is shown as "Unknown".
            sender.sendMessage(Lang.SEARCH_RESULT_FORMAT.toString(
                    "index", String.valueOf(index),
                    "song", song.getName(),
                    "author", song.getAuthor() != null ? song.getAuthor() : "Unknown"));
            index++;
        }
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
            // Same completion as play: underscores for spaces and a case-insensitive substring
            // match, on the first argument only.
            return NoteBoxSongManager.getAllSongs().stream()
                    .map(song -> song.getName().replace(" ", "_"))
                    .filter(name -> name.toLowerCase().contains(query))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
