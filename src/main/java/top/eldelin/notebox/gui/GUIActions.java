/*
 * Keeps a GUI mode for each player and sends a song click to the action for that mode. Each open
 * method records a mode under the player's UUID and then shows the root song container.
 * SongContainerGUI reads the mode back with getMode when a song is clicked and passes it to
 * handleSongClick. DEFAULT plays the song, SHOP sells a disc, and the two GET modes give one out.
 * Because the mode is not reset on folder navigation, it lasts until it is set again or cleared by
 * reloadGUI.
 */
package top.eldelin.notebox.gui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.NoteBox;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.customPlayers.objects.SpeakerPlayer;
import top.eldelin.notebox.gui.playlist.PlayListListGUI;
import top.eldelin.notebox.gui.song.SongContainerGUI;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;
import top.eldelin.notebox.utils.EconomyUtils;
import top.eldelin.notebox.utils.StringUtils;

public class GUIActions {

    /**
     * Stores Mode names rather than constants, keyed by player UUID. getMode turns a name back
     * into a Mode and maps a missing or unknown name to DEFAULT.
     */
    private static final Map<UUID, String> guiMode = new HashMap<>();

    public enum Mode {
        DEFAULT,
        SHOP,
        GET_SINGLE,
        GET_MANY,
    }

    public static void openDefaultInventory(PlayerWrapper wrapper) {
        setMode(wrapper.getPlayer(), Mode.DEFAULT);
        SongContainerGUI.open(wrapper, NoteBoxSongManager.getRootContainer());
    }

    public static void openShop(PlayerWrapper wrapper) {
        setMode(wrapper.getPlayer(), Mode.SHOP);
        SongContainerGUI.open(wrapper, NoteBoxSongManager.getRootContainer());
    }

    /**
     * true records GET_SINGLE and false records GET_MANY. The mode is stored before the inventory
     * opens, so the very first click already sees it.
     */
    public static void openGetMode(PlayerWrapper wrapper, boolean single) {
        setMode(wrapper.getPlayer(), single ? Mode.GET_SINGLE : Mode.GET_MANY);
        SongContainerGUI.open(wrapper, NoteBoxSongManager.getRootContainer());
    }

    /**
     * Leaves the stored mode unchanged.
     */
    public static void openPlaylistList(PlayerWrapper wrapper){
        new PlayListListGUI(wrapper);
    }

    public static void setMode(Player player, Mode mode) {
        guiMode.put(player.getUniqueId(), mode.name());
    }

    /**
     * With no entry, for example right after reloadGUI, the player is treated as DEFAULT.
     */
    public static Mode getMode(Player player) {
        String mode = guiMode.get(player.getUniqueId());
        if (mode == null) return Mode.DEFAULT;
        try {
            return Mode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return Mode.DEFAULT;
        }
    }

    public static void handleSongClick(Player player, NoteBoxSong song, Mode mode) {
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);

        switch (mode) {
            case DEFAULT:
                // Create and start playing the song
                wrapper.destroyActivePlayer();
                // Any earlier active player has just been destroyed, so this radio player becomes
                // the only active one.
                RadioPlayer radioPlayer = new RadioPlayer(player, new SingletonPlayList(song));
                wrapper.setActivePlayer(radioPlayer);
                radioPlayer.play();
                // For a speaker, the radio player that was just started is destroyed again and
                // replaced by a SpeakerPlayer with the configured speaker radius, so the speaker
                // player ends up active.
                if (wrapper.isSpeaker()) {
                    wrapper.destroyActivePlayer();
                    SpeakerPlayer speakerPlayer = new SpeakerPlayer(
                            player,
                            new SingletonPlayList(song),
                            NoteBox.getInstance().getConfigObject().getSpeakerRadius()
                    );
                    wrapper.setActivePlayer(speakerPlayer);
                    speakerPlayer.play();
                }
                player.closeInventory();
                break;
            case SHOP:
                handleShopPurchase(player, song);
                break;
            case GET_SINGLE:
            case GET_MANY:
                handleGiveDisc(player, song, mode);
                break;
        }
    }

    private static void handleShopPurchase(Player player, NoteBoxSong song) {
        // When the economy is disabled in config, the click does nothing and no message is sent.
        if (!NoteBox.getInstance().getConfigObject().getEconomy().isEnable()) {
            return;
        }

        double price = NoteBox.getInstance().getConfigObject().getEconomy().getPrice();
        
        // Check and withdraw money if an economy is available
        if (EconomyUtils.setupEconomy()) {
            if (!EconomyUtils.hasEnough(player, price)) {
                // The price goes through String.valueOf, so a price of 10 is shown as 10.0.
                player.sendMessage(Lang.NO_MONEY.toString("price", String.valueOf(price)));
                return;
            }
            // Withdraw money
            EconomyUtils.withdraw(player, price);
        }

        // Shop discs are always MUSIC_DISC_CAT, with the song name in gold and the author and hash
        // as grey lore.
        ItemStack disc = new ItemStack(Material.MUSIC_DISC_CAT);
        ItemMeta meta = disc.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(StringUtils.colorize("&6" + song.getName()));
            meta.setLore(Arrays.asList(
                    StringUtils.colorize("&7" + song.getAuthor()),
                    StringUtils.colorize("&7Hash: " + song.getHash())
            ));
            disc.setItemMeta(meta);
        }

        // A disc that finds no free slot drops at the player's feet.
        player.getInventory().addItem(disc).values()
                .forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
        player.sendMessage(Lang.BOUGHT_DISC.toString("song", song.getName(), "price", String.valueOf(price)));
    }

    private static void handleGiveDisc(Player player, NoteBoxSong song, Mode mode) {
        // GET_SINGLE gives a MUSIC_DISC_13 and GET_MANY a MUSIC_DISC_CAT. Otherwise the item is
        // built as in the shop, with no balance check.
        boolean single = mode == Mode.GET_SINGLE;
        ItemStack disc = new ItemStack(single ? Material.MUSIC_DISC_13 : Material.MUSIC_DISC_CAT);
        ItemMeta meta = disc.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(StringUtils.colorize("&6" + song.getName()));
            meta.setLore(Arrays.asList(
                    StringUtils.colorize("&7" + song.getAuthor()),
                    StringUtils.colorize("&7Hash: " + song.getHash())
            ));
            disc.setItemMeta(meta);
        }

        // Anything that finds no free slot is dropped at the player's location.
        player.getInventory().addItem(disc).values()
                .forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
        // The player placeholder is filled with the receiving player's own name.
        player.sendMessage(Lang.GIVE_DISC.toString("song", song.getName(), "player", player.getName()));
    }

    public static void reloadGUI() {
        // Every player falls back to DEFAULT on their next getMode call.
        guiMode.clear();
    }
}
