/*
 * Connects server events to NoteBox. A song end goes to the playlist model holding that
 * SongPlayer, and inventory clicks go to the song screens. A NoteBox disc used on a jukebox starts
 * a block player there. Jukebox players are kept in a static map by block location, so a later
 * disc on the same jukebox finds and destroys the one already there.
 */
package top.eldelin.notebox.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PositionPlayerModel;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.customPlayers.objects.jukebox.JukeboxPlayer;
import top.eldelin.notebox.gui.song.SongContainerGUI;
import top.eldelin.notebox.noteapi.event.SongEndEvent;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

/**
 * Song ends, clicks in NoteBox screens, and NoteBox discs used on jukeboxes.
 */
public class NoteBoxListener implements Listener {
    /**
     * Static and concurrent, so it is shared by every instance of this listener. In this class an
     * entry leaves only when another NoteBox disc is used on the same block.
     */
    private static final Map<Location, JukeboxPlayer> jukeboxes = new ConcurrentHashMap<>();

    @EventHandler
    public void onSongEnd(SongEndEvent e) {
        MusicBoxSongPlayerModel.onSongEnd(e.getSongPlayer());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        SongContainerGUI.handleClick(e);
    }

    /**
     * A NoteBox disc right-clicked on a jukebox plays its song there instead of going in; a song
     * already playing at that jukebox is replaced.
     */
    @EventHandler
    public void onJukeboxUse(PlayerInteractEvent e) {
        Block block = e.getClickedBlock();
        // Left clicks, clicks on air and clicks on other blocks return before the held item is
        // inspected.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || block == null || block.getType() != Material.JUKEBOX) {
            return;
        }
        NoteBoxSong song = discSong(e.getItem());
        if (song == null) {
            return;
        }
        // Cancelled only after the item is known to be a NoteBox disc, so other items on a jukebox
        // keep their normal behaviour.
        e.setCancelled(true);

        // Removing before putting keeps at most one player per location, and the old one is
        // destroyed before the new one starts.
        JukeboxPlayer old = jukeboxes.remove(block.getLocation());
        if (old != null) {
            old.destroy();
        }
        SingletonPlayList playList = new SingletonPlayList(song);
        // The model starts with a null player and takes one later through setPlayer. The radius is
        // read from the current config at click time, so a reload affects only jukeboxes started
        // afterward.
        JukeboxPlayer jukeboxPlayer = new JukeboxPlayer(new PositionPlayerModel(block.getLocation()),
                new MusicBoxSongPlayerModel(null, playList), block, playList,
                NoteBox.getInstance().getConfigObject().getSpeakerRadius());
        jukeboxes.put(block.getLocation(), jukeboxPlayer);
        jukeboxPlayer.play();
    }

    /**
     * The song of a disc NoteBox made, found by the "Hash: " line of its lore, or null.
     */
    private static NoteBoxSong discSong(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) {
            return null;
        }
        for (String line : item.getItemMeta().getLore()) {
            // Colour codes are stripped first, so a coloured "Hash: " line still matches the plain
            // prefix.
            String text = ChatColor.stripColor(line);
            if (text.startsWith("Hash: ")) {
                // Only the first line starting with "Hash: " is used; its text after the prefix
                // goes to findByHash, whose result is returned as is.
                return NoteBoxSongManager.findByHash(text.substring("Hash: ".length()));
            }
        }
        return null;
    }
}
