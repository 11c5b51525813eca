/*
 * Drives the song browser, the shop, the give modes and the jukebox handling through commands,
 * inventory clicks and block use on the test server. Its own song set, a folder plus 46 root
 * songs, makes the root span two pages. The shop test adds a Vault economy partway through to
 * compare purchases without and with one. Assertions read screen titles, chat and item logs.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import standin.StandInPlayer;
import top.eldelin.notebox.gui.GUIActions;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSongManager;

class BrowserTest extends PluginTestBase {

    /**
     * A folder and 46 songs at the root: 47 entries, so the root has two pages.
     */
    @Override
    void writeSongs() throws IOException {
        // One song inside a subfolder gives the root a folder entry, which the later clicks find
        // at slot 0.
        Songs.write(new File(songs(), "folder/inner.nbs"), "Inner", 0, 2);
        // Song 10 is the first of these, the one the jukebox test gives by "song 10".
        for (int i = 10; i < 56; i++) {
            Songs.write(new File(songs(), "song" + i + ".nbs"), "Song " + i, 0, 2);
        }
    }

    private static String lastScreen(StandInPlayer player) {
        List<String> screens = lines(player, "screen: ");
        // The last screen opened, that is, the page shown now.
        return screens.get(screens.size() - 1);
    }

    private void click(StandInPlayer player, int slot) {
        server.click(player, slot, ClickType.LEFT);
    }

    @Test
    void pagesTurnFoldersOpenAndBackReturns() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox");
        assertEquals("NoteBox songs 1/2", lastScreen(alice));
        // Slot 45 is the previous-page button and 49 is Back; on the root's first page neither
        // opens a screen.
        click(alice, 45);
        click(alice, 49);
        assertEquals(1, lines(alice, "screen: ").size(), "no previous page nor Back on the root's first page");

        // Slot 53 turns to the next page. A second click on the last page opens nothing, since the
        // expected list holds only three screens.
        click(alice, 53);
        assertEquals("NoteBox songs 2/2", lastScreen(alice));
        click(alice, 53);
        click(alice, 45);
        assertEquals(Arrays.asList("NoteBox songs 1/2", "NoteBox songs 2/2", "NoteBox songs 1/2"), lines(alice, "screen: "));

        // The folder in slot 0 opens a one-page view; its own slot 0 plays Inner, announced as
        // song 1 of 1.
        click(alice, 0);
        assertEquals("NoteBox folder 1/1", lastScreen(alice));
        click(alice, 0);
        assertEquals(text(Lang.NOW_PLAYING_INFO, "song", "Inner", "current", 1, "total", 1), chat(alice).get(0));
        server.tick(2);
        // Inner's note at song tick 0 sounds within two server ticks.
        assertEquals(1, lines(alice, "sound: ").size());

        server.command(alice, "notebox");
        click(alice, 0);
        // Back from the folder returns to root page one, and none of these clicks handed over an
        // item.
        click(alice, 49);
        assertEquals("NoteBox songs 1/2", lastScreen(alice));
        assertTrue(lines(alice, "gets: ").isEmpty(), "no item was taken");
    }

    @Test
    void shopSellsDiscsFreeWithoutAnEconomyAndThroughVaultWithOne() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox shop");
        // With no economy the disc in slot 1 is still given, and the message names the price,
        // 100.0.
        click(alice, 1);
        // The disc sold from slot 1 is for the first song in the root container.
        String song = NoteBoxSongManager.getRootContainer().getSongs().get(0).getName();
        assertEquals(text(Lang.BOUGHT_DISC, "song", song, "price", 100.0), chat(alice).get(0));
        assertEquals(1, lines(alice, "gets: ").size());

        Vault vault = new Vault();
        // Once Vault registers an economy, purchases go through it; Alice cannot pay 100 yet, so
        // she gets NO_MONEY and no disc.
        server.add(vault);
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        click(alice, 1);
        assertEquals(text(Lang.NO_MONEY, "price", 100.0), chat(alice).get(1));
        assertEquals(1, lines(alice, "gets: ").size(), "nothing given, nothing taken");

        // 150 covers one disc, leaving a balance of 50 after the 100 is taken.
        economy.depositPlayer(alice, 150.0);
        click(alice, 1);
        assertEquals(2, lines(alice, "gets: ").size());
        assertEquals(50.0, economy.getBalance(alice));

        // Filling all 36 storage slots leaves no room. With 50 more, making 100, the purchase
        // empties the balance and the disc drops at the player's feet, 0.5 64.0 0.5.
        for (int slot = 0; slot < 36; slot++) {
            alice.getInventory().setItem(slot, new ItemStack(Material.PAPER));
        }
        economy.depositPlayer(alice, 50.0);
        click(alice, 1);
        assertEquals(0.0, economy.getBalance(alice));
        assertTrue(output.contains("[World] dropped at world 0.5 64.0 0.5: MUSIC_DISC_CAT \"" + song + "\""
                + " [Author of " + song + ", Hash: " + NoteBoxSongManager.getRootContainer().getSongs().get(0).getHash() + "]"),
                "a paid disc that does not fit drops at the player's feet");
    }

    @Test
    void getModesGiveSingleAndManyDiscs() {
        StandInPlayer op = server.join("Op", true);
        // The two modes are told apart by the disc material each hands out: 13 for a single, CAT
        // for many. The mode last chosen stays recorded for the player.
        server.command(op, "notebox give_single");
        click(op, 1);
        server.command(op, "notebox give");
        click(op, 2);
        List<String> got = lines(op, "gets: ");
        assertTrue(got.get(0).startsWith("MUSIC_DISC_13"));
        assertTrue(got.get(1).startsWith("MUSIC_DISC_CAT"));
        assertEquals(GUIActions.Mode.GET_MANY, GUIActions.getMode(op));
    }

    @Test
    void aNoteBoxDiscOnAJukeboxPlaysItsSongThereForPlayersNearby() {
        StandInPlayer op = server.join("Op", true);
        StandInPlayer near = server.join("Near", false);
        StandInPlayer far = server.join("Far", false);
        // Far stands about 100 blocks off, outside the jukebox's hearing, while Near and Op stay
        // close.
        server.move(far, 100, 64, 100);
        server.command(op, "notebox give Op song 10");
        Block jukebox = server.getWorld().getBlockAt(3, 64, 3);
        jukebox.setType(Material.JUKEBOX);

        // Using the disc twice replaces the first jukebox player, so each nearby player hears Song
        // 10's one note once, and the disc stays in slot 0.
        server.use(op, jukebox, 0);
        server.use(op, jukebox, 0);
        server.tick(2);
        assertEquals(1, lines(near, "sound: ").size(), "one jukebox player, the second replaced the first");
        assertEquals(1, lines(op, "sound: ").size());
        assertTrue(lines(far, "sound: ").isEmpty());
        assertTrue(op.getInventory().getItem(0) != null, "the disc did not go in");

        Block stone = server.getWorld().getBlockAt(5, 64, 5);
        // Of all these uses, only the vanilla CAT disc from slot 1 is logged as put into the
        // jukebox; the NoteBox disc never went in.
        server.use(op, stone, 0);
        op.getInventory().setItem(1, new ItemStack(Material.MUSIC_DISC_CAT));
        server.use(op, jukebox, 1);
        assertEquals(Collections.singletonList("MUSIC_DISC_CAT into the jukebox"), lines(op, "puts "));
    }

    @Test
    void clicksInOtherScreensAreLeftAloneAndThoseInPlaylistScreensCancelled() {
        StandInPlayer alice = server.join("Alice", false);
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.PAPER));
        alice.openInventory(chest);
        // A click in an ordinary chest is left alone, so the paper is taken.
        click(alice, 0);
        assertEquals(Collections.singletonList("PAPER"), lines(alice, "gets: "));

        GUIActions.openPlaylistList(PlayerWrapper.getInstance(alice));
        // In the playlist list screen the click is cancelled, and the item log keeps only the
        // paper.
        click(alice, 0);
        assertEquals(1, lines(alice, "gets: ").size());
    }
}
