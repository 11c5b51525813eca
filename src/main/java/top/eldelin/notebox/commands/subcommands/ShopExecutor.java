/*
 * Opens the shop GUI for the sending player, or for a named online player when the sender holds
 * notebox.shop.other. Nothing opens when economy is disabled in config.
 */
package top.eldelin.notebox.commands.subcommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.commands.SubCommand;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;

public class ShopExecutor implements SubCommand {

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.ONLY_PLAYERS.toString());
            return;
        }

        // Check if economy is enabled
        if (!NoteBox.getInstance().getConfigObject().getEconomy().isEnable()) {
            // This message is a fixed English string rather than a Lang entry.
            sender.sendMessage(ChatColor.RED + "Economy is disabled");
            return;
        }

        Player player = (Player) sender;
        // Defaults to the sender; without notebox.shop.other any argument is ignored and the
        // sender's own shop opens.
        Player target = player;

        // Allow opening shop for other players (requires permission)
        if (args.length > 0 && sender.hasPermission("notebox.shop.other")) {
            target = Bukkit.getPlayer(args[0]);
            // Bukkit.getPlayer returns null when no online player matches the name, which ends the
            // command with SPECIFY_PLAYER.
            if (target == null) {
                sender.sendMessage(Lang.SPECIFY_PLAYER.toString());
                return;
            }
        }

        GUIActions.openShop(PlayerWrapper.getInstance(target));
    }

    @Override
    public boolean canExecute(CommandSender sender) {
        return sender.hasPermission("notebox.shop");
    }
}
