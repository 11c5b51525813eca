/*
 * Runs /notebox as plain players, an op and the console. It checks chat replies against Lang
 * texts, tab completion, the per-player toggles, song requests with a cooldown, the shop, shutup
 * and search. Extra Tune songs push search past its listing limit, and configure turns config keys
 * off mid-test to check the answers given when a feature is disabled.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSongManager;

class CommandTest extends PluginTestBase {

    @Override
    void writeSongs() throws IOException {
        // The three base songs stay, so song completion later counts 3 + 21 = 24 names.
        super.writeSongs();
        // 21 songs named Tune, one past what search lists.
        for (int i = 1; i <= 21; i++) {
            Songs.write(new File(songs(), "tune" + i + ".nbs"), "Tune " + i, 0);
        }
    }

    private List<String> lastChat(StandInPlayer player, int count) {
        List<String> chat = chat(player);
        // The last count chat lines, for checks that follow earlier replies.
        return chat.subList(chat.size() - count, chat.size());
    }

    /**
     * Builds the expected help from the given Lang entries, each line with its colours stripped to
     * match the chat lines it is compared with.
     */
    private static List<String> help(Lang... parts) {
        List<String> lines = new ArrayList<>();
        for (Lang part : parts) {
            for (String line : part.toArray()) {
                lines.add(ChatColor.stripColor(line));
            }
        }
        return lines;
    }

    @Test
    void helpShowsTheLinesTheSenderMayUse() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        server.command(alice, "notebox help");
        server.command(op, "notebox nonsense");

        // An unknown subcommand shows the same help as help. The op also sees the give and admin
        // lines; Alice sees only the general and shop lines.
        assertEquals(help(Lang.COMMAND_HELP, Lang.COMMAND_HELP_SHOP), chat(alice));
        assertEquals(help(Lang.COMMAND_HELP, Lang.COMMAND_HELP_SHOP, Lang.COMMAND_HELP_GIVE, Lang.ADMIN_HELP), chat(op));
    }

    @Test
    void subCommandsRunWithTheirOwnArgumentsOrAnswerNoPermission() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox reload");
        // reload needs a permission Alice lacks.
        assertEquals(text(Lang.NO_PEX), chat(alice).get(0));

        server.command(alice, "notebox play Two");
        assertEquals(text(Lang.NOW_PLAYING_INFO, "song", "Two", "current", 1, "total", 1), chat(alice).get(1));
        // Song names may hold spaces: every word after play forms the name, which SONG_NOT_FOUND
        // echoes whole.
        server.command(alice, "notebox play no such song");
        assertEquals(text(Lang.SONG_NOT_FOUND, "song", "no such song"), chat(alice).get(2));
        // As tab completion offers it
        server.command(alice, "notebox play Tune_2");
        // The underscore stands for a space, so Tune_2 plays Tune 2.
        assertEquals(text(Lang.NOW_PLAYING_INFO, "song", "Tune 2", "current", 1, "total", 1), chat(alice).get(3));

        server.command(server.getConsoleSender(), "notebox play Two");
        // The console has no player to play for; its reply appears in the output as console chat.
        assertTrue(output.contains("console chat: " + text(Lang.ONLY_PLAYERS)));

        server.command(alice, "notebox");
        // A bare notebox opens the browser, whose slot lines end the log.
        assertTrue(alice.getLog().get(alice.getLog().size() - 1).startsWith("  slot"), "the song browser opens");
    }

    @Test
    void tabCompletesTheNamesTheSenderMayUseAndThenTheSubCommandsOwn() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        // Completion matches the prefix regardless of case ("S" still matches), and shutup is
        // offered to the op only.
        assertEquals(Arrays.asList("search", "shop", "silent", "stop", "speaker"), server.tab(alice, "notebox s"));
        assertEquals(Arrays.asList("search", "shop", "silent", "shutup", "stop", "speaker"), server.tab(op, "notebox S"));

        // Sorted copy, so the check does not rest on completion order. The 24 names are the 3 base
        // songs and the 21 tunes, with spaces turned to underscores, so Tune_1 sorts before Two.
        List<String> songs = new ArrayList<>(server.tab(alice, "notebox play "));
        Collections.sort(songs);
        assertEquals(24, songs.size());
        assertEquals(Arrays.asList("One", "Three", "Tune_1"), Arrays.asList(songs.get(0), songs.get(1), songs.get(2)));
        // "tw" matches Two only, so song completion also ignores case.
        assertEquals(Arrays.asList("Two"), server.tab(alice, "notebox play tw"));
        // give_single takes no argument, so nothing is completed after it.
        assertTrue(server.tab(alice, "notebox give_single ").isEmpty());
    }

    @Test
    void giveOpensTheGetManyBrowserOrGivesTheDiscStraightToAPlayer() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        server.command(op, "notebox give Alice two");
        // Lower-case "two" finds Two; the disc carries the song name and a lore with its author
        // and hash.
        assertEquals(Arrays.asList("MUSIC_DISC_CAT \"Two\" [Author of Two, Hash: "
                + NoteBoxSongManager.findSong("Two").getHash() + "]"), lines(alice, "gets: "));

        server.command(op, "notebox give Nobody two");
        server.command(op, "notebox give Alice");
        server.command(op, "notebox give Alice nothing at all");
        // An unknown player, a missing song and an unknown song name give these three answers in
        // order.
        assertEquals(Arrays.asList(text(Lang.SPECIFY_PLAYER), text(Lang.SPECIFY_SONG),
                text(Lang.SONG_NOT_FOUND, "song", "nothing at all")), lastChat(op, 3));

        server.command(op, "notebox give");
        List<String> screens = lines(op, "screen: ");
        // give with no arguments opens one browser screen, where slot 0 hands the op a disc.
        assertEquals(1, screens.size());
        server.click(op, 0, ClickType.LEFT);
        assertTrue(lines(op, "gets: ").get(0).startsWith("MUSIC_DISC_CAT"));
    }

    @Test
    void speakerParticlesAndSilentToggleWithColouredStatus() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox speaker");
        server.command(alice, "notebox speaker");
        server.command(alice, "notebox particles");
        server.command(alice, "notebox silent");
        server.command(alice, "notebox silent");
        // Each toggle answers with its new state: speaker starts off, particles start on, so the
        // first toggle turns them off, and silent starts off.
        assertEquals(Arrays.asList(text(Lang.SPEAKER_MODE, "status", "ON"), text(Lang.SPEAKER_MODE, "status", "OFF"),
                text(Lang.PARTICLE_SETTINGS, "status", "OFF"), text(Lang.SILENT_MODE, "status", "ON"),
                text(Lang.SILENT_MODE, "status", "OFF")), chat(alice));
        StandInPlayer op = server.join("Op", true);
        server.command(op, "notebox silent Alice");
        // An op naming a player sets that player silent. No raw "&" reaches Alice's log, so the
        // coloured statuses were translated.
        assertTrue(PlayerWrapper.getInstance(alice).isSilent(), "an op mutes another player");
        assertFalse(String.join("", alice.getLog()).contains("&"), "no raw colour codes reach chat");
    }

    @Test
    void requestPlaysTellsAdminsAndWaitsForTheCooldown() throws Exception {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        server.command(alice, "notebox request");
        server.command(alice, "notebox request two");
        server.command(alice, "notebox request one");
        List<String> chat = chat(alice);
        // Index 1 is left unchecked; the sent notice is the third line.
        assertEquals(text(Lang.REQUEST_USAGE), chat.get(0));
        assertEquals(text(Lang.REQUEST_SENT, "song", "Two"), chat.get(2));
        // The remaining cooldown reads 29 or 30 seconds, depending on how much of a second passed
        // since the request just before.
        assertTrue(chat.get(3).equals(text(Lang.REQUEST_COOLDOWN, "time", 29)) || chat.get(3).equals(text(Lang.REQUEST_COOLDOWN, "time", 30)));
        // The broadcast names Alice and Two and reaches only the op.
        assertEquals(Arrays.asList(text(Lang.REQUEST_BROADCAST, "player", "Alice", "song", "Two")), chat(op));

        // With requests off in the config, the command answers NO_PEX.
        configure("request.enable", false);
        server.command(alice, "notebox request one");
        assertEquals(text(Lang.NO_PEX), lastChat(alice, 1).get(0));
    }

    @Test
    void shopOpensForAnotherPlayerAndAnswersWhenTheEconomyIsOff() throws Exception {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        server.command(alice, "notebox shop Op");
        server.command(op, "notebox shop Alice");
        // Alice ends with two screens and Op with none, so naming Op in her command never opened a
        // shop for Op.
        assertEquals(2, lines(alice, "screen: ").size(), "Alice may not open it for others, an op may");
        assertTrue(lines(op, "screen: ").isEmpty());

        configure("economy.enable", false);
        server.command(alice, "notebox shop");
        // With economy.enable off, shop answers with this literal text.
        assertEquals("Economy is disabled", lastChat(alice, 1).get(0));
    }

    @Test
    void shutupStopsEveryonesMusicAndTellsEveryone() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer op = server.join("Op", true);
        server.command(alice, "notebox play One");
        server.command(op, "notebox play Two");
        // shutup stops both songs before any tick passes and tells each player. Forty ticks later
        // neither has heard a note.
        server.command(op, "notebox shutup");
        assertEquals(text(Lang.SHUTUP), lastChat(alice, 1).get(0));
        assertEquals(text(Lang.SHUTUP), lastChat(op, 1).get(0));
        server.tick(40);
        assertTrue(lines(alice, "sound: ").isEmpty());
        assertTrue(lines(op, "sound: ").isEmpty());
    }

    @Test
    void searchListsTwentyMatchesAndCountsTheRest() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox search tune");
        List<String> chat = chat(alice);
        // The header counts all 21 Tune matches; twenty listed lines plus the header and an
        // overflow line make 22.
        assertEquals(text(Lang.SEARCH_RESULTS, "query", "tune", "count", 21), chat.get(0));
        assertEquals(22, chat.size());
        // The last line counts the one match beyond the twenty listed.
        assertEquals("... 还有 1 个结果", chat.get(21));

        server.command(alice, "notebox search zzz");
        server.command(alice, "notebox search");
        // No match and a missing query answer differently, in this order.
        assertEquals(Arrays.asList(text(Lang.SEARCH_NO_RESULTS, "query", "zzz"), text(Lang.SPECIFY_SONG)), lastChat(alice, 2));
    }
}
