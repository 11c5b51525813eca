/*
 * Opens a 27-slot playlist menu whose only item is a create-playlist paper in slot 0. It is
 * registered through SongContainerGUI.remember before opening, so clicks in it are cancelled and
 * otherwise ignored.
 */
package top.eldelin.notebox.gui.playlist;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import top.eldelin.notebox.gui.song.SongContainerGUI;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.ItemUtils;
import top.eldelin.notebox.utils.StringUtils;

public class PlayListListGUI {

    public PlayListListGUI(PlayerWrapper wrapper){
        // 播放列表GUI列表

        Player player = wrapper.getPlayer();

        Inventory inv = Bukkit.createInventory(null, 27, StringUtils.colorize("&l&3Playlists"));

        // 添加创建新播放列表按钮
        inv.setItem(0, ItemUtils.createItem(Material.PAPER, "&aCreate new playlist"));


        SongContainerGUI.remember(player, inv);
        player.openInventory(inv);
    }
}
