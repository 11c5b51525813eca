/*
 * Shows a song container as paged 54-slot inventories and turns clicks in them into navigation or
 * song actions. open lists child containers and then songs, fills slots 0 to 44 with the current
 * page, adds the navigation buttons, and records a Screen with the inventory, container and page.
 * handleClick finds that Screen, cancels the click, and maps the slot back to an item by
 * rebuilding the same list. Both sides therefore depend on listItems returning the same order.
 * Playlist screens register through remember with no container, so their clicks are only
 * cancelled.
 */
package top.eldelin.notebox.gui.song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import top.eldelin.notebox.Lang;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongContainer;
import top.eldelin.notebox.utils.ItemUtils;
import top.eldelin.notebox.utils.StringUtils;

public class SongContainerGUI {

    /**
     * This is also the number of content slots, 0 to 44. The row from 45 to 53 holds the buttons.
     */
    private static final int ITEMS_PER_PAGE = 45;

    /**
     * The NoteBox screen each player opened last. Clicks count only in that very inventory.
     */
    private static final Map<UUID, Screen> screens = new ConcurrentHashMap<>();

    public static void open(PlayerWrapper wrapper, NoteBoxSongContainer container) {
        open(wrapper, container, 1);
    }

    public static void open(PlayerWrapper wrapper, NoteBoxSongContainer container, int page) {
        Player player = wrapper.getPlayer();

        List<Object> items = listItems(container);

        // For example, 46 items give ceil(46 / 45.0) = 2 pages, and an empty container still gets
        // 1 page.
        int totalPages = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        // A page past the end is clamped to the last one, so asking for page 3 of 2 shows page 2.
        int currentPage = Math.min(page, totalPages);
        
        // On page 2 of 46 items this covers index 45 up to 46 exclusive, so one item lands in slot
        // 0.
        int startIndex = (currentPage - 1) * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, items.size());

        String title = Lang.GUI_TITLE.toString(
            "container", container.getName(),
            "page", String.valueOf(currentPage),
            "last_page", String.valueOf(totalPages)
        );
        Inventory inv = Bukkit.createInventory(null, 54, StringUtils.colorize(title));

        int slot = 0;
        for (int i = startIndex; i < endIndex; i++) {
            Object item = items.get(i);
            ItemStack displayItem;

            // Folders are drawn before songs because listItems adds the children first.
            if (item instanceof NoteBoxSongContainer) {
                NoteBoxSongContainer childContainer = (NoteBoxSongContainer) item;
                displayItem = ItemUtils.createItem(
                    Material.MUSIC_DISC_CHIRP,
                    Lang.FOLDER_FORMAT.toString("folder", childContainer.getName()),
                    "&7" + childContainer.getTotalSongs() + " songs"
                );
            } else if (item instanceof NoteBoxSong) {
                NoteBoxSong song = (NoteBoxSong) item;

                // Replace variables in lore
                List<String> processedLore = new ArrayList<>();
                // Placeholders in each lore template line are filled from the song; lines without
                // placeholders pass through unchanged.
                for (String line : Lang.SONG_LORE.toArray()) {
                    processedLore.add(line
                        .replace("{length}", song.getFormattedLength())
                        .replace("{author}", song.getAuthor())
                        .replace("{original_author}", song.getOriginalAuthor()));
                }

                // The playlist hint lines are appended after the song lore.
                processedLore.addAll(Arrays.asList(Lang.ADD_MUSIC_TO_PLAYLIST.toArray()));

                displayItem = ItemUtils.createItem(
                    Material.MUSIC_DISC_CAT,
                    Lang.SONG_NAME.toString("song", song.getName()),
                    processedLore
                );
            } else {
                // An item of any other type gets no slot.
                continue;
            }

            inv.setItem(slot++, displayItem);
        }

        // Add navigation items
        if (currentPage > 1) {
            // The previous and next arrows appear only where that page exists.
            inv.setItem(45, ItemUtils.createItem(Material.ARROW, "&aPrevious Page"));
        }
        if (currentPage < totalPages) {
            inv.setItem(53, ItemUtils.createItem(Material.ARROW, "&aNext Page"));
        }
        
        // Add back button if not in root container
        if (container.getParent() != null) {
            // Only a container with a parent shows Back, which handleClick reopens at its first
            // page.
            inv.setItem(49, ItemUtils.createItem(Material.BARRIER, "&cBack"));
        }

        // Recorded with the clamped page before the inventory opens, so the click handler computes
        // indexes from the page actually shown.
        screens.put(player.getUniqueId(), new Screen(inv, container, currentPage));
        player.openInventory(inv);
    }

    /**
     * This order defines both what open draws and what handleClick resolves a slot to.
     */
    private static List<Object> listItems(NoteBoxSongContainer container) {
        List<Object> items = new ArrayList<>();
        items.addAll(container.getChildren());
        items.addAll(container.getSongs());
        return items;
    }

    /**
     * The playlist screens are NoteBox screens too: their clicks are cancelled, and nothing more.
     */
    public static void remember(Player player, Inventory inventory) {
        // Page 1 is only a filler value; with a null container, handleClick stops right after
        // cancelling.
        screens.put(player.getUniqueId(), new Screen(inventory, null, 1));
    }

    /**
     * Cancels every click in the player's NoteBox screen. In a song screen, slots 0 to 44 open a
     * folder or go to the song click of the player's mode; 45, 49 and 53 are previous page, Back
     * and next page where open() put them.
     */
    public static void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        Screen screen = screens.get(player.getUniqueId());
        // This compares by identity, so only the exact inventory from the last open or remember
        // counts.
        if (screen == null || screen.inventory != event.getInventory()) {
            return;
        }
        // The click is cancelled before the slot checks, so clicks in the player's own inventory
        // below, at raw slots 54 and up, are blocked too while the screen is open.
        event.setCancelled(true);

        int slot = event.getRawSlot();
        // Negative raw slots and slots in the player's own inventory lead nowhere.
        if (screen.container == null || slot < 0 || slot >= screen.inventory.getSize()) {
            return;
        }
        PlayerWrapper wrapper = PlayerWrapper.getInstance(player);
        if (slot < ITEMS_PER_PAGE) {
            List<Object> items = listItems(screen.container);
            // For example, slot 3 on page 2 resolves to index 48.
            int index = (screen.page - 1) * ITEMS_PER_PAGE + slot;
            if (index >= items.size()) {
                return;
            }
            Object item = items.get(index);
            if (item instanceof NoteBoxSongContainer) {
                open(wrapper, (NoteBoxSongContainer) item);
            } else {
                // Anything that is not a container is taken as a song, and the player's mode
                // decides whether it plays, is sold or is given.
                GUIActions.handleSongClick(player, (NoteBoxSong) item, GUIActions.getMode(player));
            }
        } else if (screen.inventory.getItem(slot) != null) {
            if (slot == 45) {
                open(wrapper, screen.container, screen.page - 1);
            } else if (slot == 53) {
                open(wrapper, screen.container, screen.page + 1);
            } else if (slot == 49) {
                open(wrapper, screen.container.getParent());
            }
        }
    }

    /**
     * A snapshot of one open screen; it is replaced as a whole rather than changed.
     */
    private static class Screen {
        final Inventory inventory;
        /**
         * Null for a playlist screen.
         */
        final NoteBoxSongContainer container;
        final int page;

        Screen(Inventory inventory, NoteBoxSongContainer container, int page) {
            this.inventory = inventory;
            this.container = container;
            this.page = page;
        }
    }
}
