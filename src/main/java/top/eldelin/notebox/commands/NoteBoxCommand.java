/*
 * Routes /notebox. It refuses everything while the plugin is not loaded, and opens the default
 * browser for a player who gives no arguments. Otherwise it looks up the first argument,
 * lower-cased, in a table of sub-commands and passes the remaining arguments on. Each
 * sub-command's canExecute gates running, tab completion and parts of the help. The table is
 * filled once in the constructor and not changed afterward.
 */
package top.eldelin.notebox.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.commands.subcommands.GiveExecutor;
import top.eldelin.notebox.commands.subcommands.GiveSingleExecutor;
import top.eldelin.notebox.commands.subcommands.LoopExecutor;
import top.eldelin.notebox.commands.subcommands.NextExecutor;
import top.eldelin.notebox.commands.subcommands.ParticlesExecutor;
import top.eldelin.notebox.commands.subcommands.PlayExecutor;
import top.eldelin.notebox.commands.subcommands.ReloadExecutor;
import top.eldelin.notebox.commands.subcommands.RequestExecutor;
import top.eldelin.notebox.commands.subcommands.SearchExecutor;
import top.eldelin.notebox.commands.subcommands.ShopExecutor;
import top.eldelin.notebox.commands.subcommands.ShutUpCommand;
import top.eldelin.notebox.commands.subcommands.SilentExecutor;
import top.eldelin.notebox.commands.subcommands.SpeakerExecutor;
import top.eldelin.notebox.commands.subcommands.StopExecutor;
import top.eldelin.notebox.commands.subcommands.VolumeExecutor;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;

/**
 * /notebox: the song browser with no arguments, otherwise the sub-command named first, or the help.
 */
public class NoteBoxCommand implements CommandExecutor, TabCompleter {
    /**
     * A LinkedHashMap keeps insertion order, so first-word tab completion lists names in the order
     * the constructor adds them.
     */
    private final Map<String, SubCommand> subCommands = new LinkedHashMap<>();

    /**
     * Keys are lower case because both lookups lower-case the typed name: "/notebox PLAY" finds
     * play. give_single must be typed with its underscore.
     */
    public NoteBoxCommand() {
        subCommands.put("play", new PlayExecutor());
        subCommands.put("search", new SearchExecutor());
        subCommands.put("request", new RequestExecutor());
        subCommands.put("shop", new ShopExecutor());
        subCommands.put("silent", new SilentExecutor());
        subCommands.put("reload", new ReloadExecutor());
        subCommands.put("shutup", new ShutUpCommand());
        subCommands.put("volume", new VolumeExecutor());
        subCommands.put("stop", new StopExecutor());
        subCommands.put("next", new NextExecutor());
        subCommands.put("loop", new LoopExecutor());
        subCommands.put("give", new GiveExecutor());
        subCommands.put("give_single", new GiveSingleExecutor());
        subCommands.put("speaker", new SpeakerExecutor());
        subCommands.put("particles", new ParticlesExecutor());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!NoteBox.getInstance().isLoaded()) {
            sender.sendMessage(Lang.PLUGIN_NOT_LOADED.toString());
            return true;
        }
        // A console sender with no arguments is not sent here. It falls through to the help,
        // because with no arguments subCommand is null.
        if (args.length == 0 && sender instanceof Player) {
            GUIActions.openDefaultInventory(PlayerWrapper.getInstance((Player) sender));
            return true;
        }
        SubCommand subCommand = args.length == 0 ? null : subCommands.get(args[0].toLowerCase());
        if (subCommand == null) {
            sendHelp(sender);
        } else if (!subCommand.canExecute(sender)) {
            sender.sendMessage(Lang.NO_PEX.toString());
        } else {
            // The sub-command sees only the words after its name: "/notebox volume 50" hands
            // VolumeExecutor ["50"].
            subCommand.execute(sender, Arrays.copyOfRange(args, 1, args.length));
        }
        // Always returning true stops Bukkit from printing the plugin.yml usage, so the help above
        // is the only usage output.
        return true;
    }

    /**
     * Everyone gets COMMAND_HELP; the shop, give and admin lines only those who may use them.
     */
    private void sendHelp(CommandSender sender) {
        for (String line : Lang.COMMAND_HELP.toArray()) {
            sender.sendMessage(line);
        }
        // The help asks the registered executors themselves, so it follows whatever permission
        // each one tests. Both keys are put in the constructor, so these lookups find an entry.
        if (subCommands.get("shop").canExecute(sender)) {
            sender.sendMessage(Lang.COMMAND_HELP_SHOP.toString());
        }
        if (subCommands.get("give").canExecute(sender)) {
            sender.sendMessage(Lang.COMMAND_HELP_GIVE.toString());
        }
        if (sender.hasPermission("notebox.admin")) {
            for (String line : Lang.ADMIN_HELP.toArray()) {
                sender.sendMessage(line);
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Offers names that start with the typed text, lower-cased, and that the sender may run.
        // An empty first word lists every name the sender is allowed to use.
        if (args.length == 1) {
            return subCommands.entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith(args[0].toLowerCase()) && entry.getValue().canExecute(sender))
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
        }
        // Later words go to the named sub-command's own completer, minus its name. Unknown or
        // forbidden names complete to nothing.
        SubCommand subCommand = args.length == 0 ? null : subCommands.get(args[0].toLowerCase());
        if (subCommand == null || !subCommand.canExecute(sender)) {
            return Collections.emptyList();
        }
        return subCommand.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
    }
}
