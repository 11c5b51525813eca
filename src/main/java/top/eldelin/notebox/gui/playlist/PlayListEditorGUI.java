package top.eldelin.notebox.gui.playlist;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.db.model.PlayerPlayListModel;
import top.eldelin.notebox.gui.song.SongContainerGUI;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;
import top.eldelin.notebox.utils.ItemUtils;
import top.eldelin.notebox.utils.StringUtils;

public class PlayListEditorGUI {

    /**
     * Builds a 54-slot editor. Songs fill slots 0 to 44 in playlist order, and Save and Exit sit at
     * slots 45 and 53.
     */
    public PlayListEditorGUI(PlayerWrapper wrapper, PlayerPlayListModel playlist){
        // 创建播放列表编辑GUI

        Player player = wrapper.getPlayer();

        Inventory inv = Bukkit.createInventory(null, 54, StringUtils.colorize("&l&3Editing: " + playlist.getName()));

        // 添加播放列表歌曲
        List<String> songHashes = playlist.getSongHashes();
        int slot = 0;
        for (String hash : songHashes) {
            // Hashes with no known song are skipped without using a slot. A slot index can
            // therefore differ from the hash's position in the playlist. Songs past the first 45
            // are left out, so the bottom row keeps its buttons.
            NoteBoxSong song = NoteBoxSongManager.findByHash(hash);
            if (song != null && slot < 45) {
                inv.setItem(slot++, ItemUtils.createItem(
                        Material.MUSIC_DISC_CAT,
                        Lang.SONG_NAME.toString("song", song.getName()),
                        "&7Click to remove from playlist"
                ));
            }
        }

        // 添加底部操作按钮
        inv.setItem(45, ItemUtils.createItem(Material.GREEN_DYE, "&aSave"));
        inv.setItem(53, ItemUtils.createItem(Material.BARRIER, "&cExit"));


        SongContainerGUI.remember(player, inv);
        player.openInventory(inv);
    }

}
