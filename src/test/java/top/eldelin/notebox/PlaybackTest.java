/*
 * Checks the timing and flow of the song players. Radios follow playlists by loop mode; speaker
 * and sign players advance; sign and jukebox players end after their last song. A song end reaches
 * only its own player, notes follow the tempo and the boss bar the progress. Silent and particle
 * settings and the playback commands are checked too. Tests advance the server a set number of
 * ticks and count logged sounds and announcements, using the song timings in the class comment.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import top.eldelin.notebox.customPlayers.interfaces.IPlayList;
import top.eldelin.notebox.customPlayers.models.MusicBoxSongPlayerModel;
import top.eldelin.notebox.customPlayers.models.PositionPlayerModel;
import top.eldelin.notebox.customPlayers.objects.ListPlaylist;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SignPlayer;
import top.eldelin.notebox.customPlayers.objects.SingletonPlayList;
import top.eldelin.notebox.customPlayers.objects.SpeakerPlayer;
import top.eldelin.notebox.customPlayers.objects.jukebox.JukeboxPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongManager;

/**
 * Songs of the base: One (notes at 0, 4, 8), Two (0, 2), Three (0), at 2 server ticks a song tick.
 * Two ends 8 server ticks after it starts, Three 4.
 */
class PlaybackTest extends PluginTestBase {

    /**
     * Looks up each name in the song manager, keeping the given order.
     */
    private static ListPlaylist list(String... names) {
        List<NoteBoxSong> songs = new ArrayList<>();
        for (String name : names) {
            songs.add(NoteBoxSongManager.findSong(name));
        }
        return new ListPlaylist(songs, false);
    }

    /**
     * Sets the radio as the player's active player before it starts, so the commands and wrapper
     * lookups find it.
     */
    private static RadioPlayer radio(StandInPlayer player, IPlayList playList) {
        RadioPlayer radio = new RadioPlayer(player, playList);
        PlayerWrapper.getInstance(player).setActivePlayer(radio);
        radio.play();
        return radio;
    }

    /**
     * NOW_PLAYING_INFO up to the song name.
     */
    private static String nowPlaying() {
        // The "@" marks where the song name goes; splitting on it keeps the text before the name.
        return text(Lang.NOW_PLAYING_INFO, "song", "@").split("@")[0];
    }

    /**
     * The songs NOW_PLAYING_INFO announced to the player, in order.
     */
    private static List<String> announced(StandInPlayer player) {
        // Cuts from the end of that text up to " [", leaving only the song name, since each
        // announcement goes on after it.
        return chat(player).stream().filter(line -> line.startsWith(nowPlaying()))
                .map(line -> line.substring(nowPlaying().length(), line.indexOf(" ["))).collect(Collectors.toList());
    }

    @Test
    void radioFollowsItsPlaylistByTheOwnersLoopMode() {
        StandInPlayer none = server.join("None", false);
        StandInPlayer one = server.join("One", false);
        StandInPlayer all = server.join("All", false);
        StandInPlayer shuffle = server.join("Shuffle", false);
        // Each loop command steps NONE, ONE, ALL, SHUFFLE, so one, two and three presses give ONE,
        // ALL and SHUFFLE.
        server.command(one, "notebox loop");
        for (int i = 0; i < 2; i++) {
            server.command(all, "notebox loop");
        }
        for (int i = 0; i < 3; i++) {
            server.command(shuffle, "notebox loop");
        }
        for (StandInPlayer player : Arrays.asList(none, one, all, shuffle)) {
            radio(player, list("Two", "Three"));
        }
        // Over 21 ticks: NONE plays Two (0 to 8) then Three (8 to 12) and stops, hearing 2 + 1
        // notes. ONE repeats Two at 0, 8 and 16. ALL plays Two at 0, Three at 8, Two at 12 and
        // Three at 20.
        server.tick(21);

        assertEquals(Arrays.asList("Two", "Three"), announced(none));
        assertEquals(3, lines(none, "sound: ").size());
        assertNull(PlayerWrapper.getInstance(none).getActivePlayer(), "NONE ends after the last song");
        assertEquals(Arrays.asList("Two", "Two", "Two"), announced(one));
        assertEquals(Arrays.asList("Two", "Three", "Two", "Three"), announced(all));
        // Shuffle's order varies, so only the number of songs is checked.
        assertEquals(4, announced(shuffle).size());
    }

    @Test
    void speakerSignAndJukeboxPlayersMoveOnAndBlockPlayersEndAfterTheLast() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer bob = server.join("Bob", false);
        SpeakerPlayer speaker = new SpeakerPlayer(alice, list("Two", "Three"), 16);
        PlayerWrapper.getInstance(alice).setActivePlayer(speaker);
        speaker.play();
        Block signBlock = server.getWorld().getBlockAt(2, 64, 2);
        IPlayList signList = list("Three", "Two");
        SignPlayer sign = new SignPlayer(new PositionPlayerModel(signBlock.getLocation()),
                new MusicBoxSongPlayerModel(null, signList), signBlock, signList);
        sign.play();
        Block jukeboxBlock = server.getWorld().getBlockAt(4, 64, 4);
        IPlayList jukeboxList = new SingletonPlayList(NoteBoxSongManager.findSong("Three"));
        JukeboxPlayer jukebox = new JukeboxPlayer(new PositionPlayerModel(jukeboxBlock.getLocation()),
                new MusicBoxSongPlayerModel(null, jukeboxList), jukeboxBlock, jukeboxList, 16);
        jukebox.play();

        // By tick 6 the jukebox's only song, Three, has ended at 4 and destroyed the jukebox, and
        // the sign has moved from Three to Two.
        server.tick(6);
        assertTrue(jukebox.isDestroyed());
        assertEquals("Two", sign.getNoteBoxSong().getName());
        // The speaker's Two ended at 8, so Three is playing at tick 10.
        server.tick(4);
        assertEquals("Three", speaker.getNoteBoxSong().getName());
        server.tick(4);
        // The sign's Two ran from 4 to 12 and was its last song. Bob's seven sounds are 2 + 1
        // speaker notes, 1 + 2 sign notes and 1 jukebox note.
        assertTrue(sign.isDestroyed());
        // Bob hears all: the speaker's Two and Three, the sign's Three and Two, the jukebox's Three.
        assertEquals(7, lines(bob, "sound: ").size());
    }

    @Test
    void aSongEndReachesOnlyThePlayerWhoseSongEnded() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer bob = server.join("Bob", false);
        RadioPlayer aliceRadio = radio(alice, list("Two", "Three"));
        // Bob's radio starts two ticks later, so his Two ends at 10 while Alice's ended at 8. At
        // tick 9 he is still on Two; at 11 he is on One, while Alice is still on Three.
        server.tick(2);
        RadioPlayer bobRadio = radio(bob, list("Two", "One"));
        server.tick(7);
        assertEquals("Three", aliceRadio.getNoteBoxSong().getName());
        assertEquals("Two", bobRadio.getNoteBoxSong().getName());
        server.tick(2);
        assertEquals("One", bobRadio.getNoteBoxSong().getName());
        assertEquals("Three", aliceRadio.getNoteBoxSong().getName());
    }

    @Test
    void notesFollowTheTempoAndTheBossBarTheProgress() {
        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox play One");
        server.tick(9);
        // After nine ticks only the first note has sounded; the tenth brings the note at song tick
        // 4.
        assertEquals(1, lines(alice, "sound: ").size());
        server.tick(1);
        assertEquals(2, lines(alice, "sound: ").size(), "song tick 4 at server tick 10");

        BossBar bar = PlayerWrapper.getInstance(alice).getBossBar();
        assertTrue(bar.isVisible());
        assertEquals(text(Lang.CURRENT_PLAYING, "song", "One"), ChatColor.stripColor(bar.getTitle()));
        // Progress is the song tick divided by One's length, 8.
        assertEquals(3 / 8.0, bar.getProgress(), "tick 3 of 8 when the bars were updated at server tick 10");
        // Twenty ticks later One has ended: the bar shows full progress and is hidden.
        server.tick(10);
        assertEquals(1.0, bar.getProgress());
        assertFalse(bar.isVisible(), "hidden once the song ended");

        server.quit(alice);
        StandInPlayer back = server.join("Alice", false);
        server.command(back, "notebox play One");
        server.tick(10);
        // The bar log line reads title, progress 3/8 = 0.375 rounded to 0.38, and shown.
        assertEquals("Now playing One 0.38 shown", lines(back, "bossbar: ").get(0), "the bar shows to a player who rejoined");
    }

    @Test
    void silentPlayersHearNothingAndParticlesFollowTheirSetting() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer bob = server.join("Bob", false);
        server.command(alice, "notebox silent");
        server.command(bob, "notebox particles");
        // Alice is silent, so she gets no sounds and no particles. Bob turned particles off, so he
        // hears One's three notes (song ticks 0, 4, 8) within 20 ticks but sees no particles.
        radio(alice, list("One"));
        radio(bob, list("One"));
        server.tick(20);
        assertTrue(lines(alice, "sound: ").isEmpty());
        assertTrue(lines(alice, "particle: ").isEmpty());
        assertEquals(3, lines(bob, "sound: ").size());
        assertTrue(lines(bob, "particle: ").isEmpty());
    }

    @Test
    void volumeStopNextAndLoopCommandsWithTheirErrors() {
        StandInPlayer alice = server.join("Alice", false);
        // next with nothing playing gives NOT_PLAYING. Volume 50 makes the next note 0.50, while
        // "loud" and a missing value each give usage.
        server.command(alice, "notebox next");
        server.command(alice, "notebox play One");
        server.command(alice, "notebox volume 50");
        server.command(alice, "notebox volume loud");
        server.command(alice, "notebox volume");
        server.tick(2);
        assertEquals("BLOCK_NOTE_BLOCK_HARP volume 0.50 pitch 1.00", lines(alice, "sound: ").get(0));
        // A song played by command has no next song. The first stop gives STOPPED, and the second
        // gives NOT_PLAYING.
        server.command(alice, "notebox next");
        server.command(alice, "notebox stop");
        server.command(alice, "notebox stop");
        radio(alice, list("One", "Two"));
        // On a radio of One and Two, next moves to Two. Four loop presses run through ONE, ALL,
        // SHUFFLE and back to NONE, and Two stays active.
        server.command(alice, "notebox next");
        for (int i = 0; i < 4; i++) {
            server.command(alice, "notebox loop");
        }

        List<String> chat = chat(alice);
        // Now-playing announcements are filtered out, so only the command answers are compared, in
        // order.
        assertEquals(Arrays.asList(text(Lang.NOT_PLAYING), text(Lang.VOLUME_SET, "volume", 50), text(Lang.VOLUME_USAGE),
                text(Lang.VOLUME_USAGE), text(Lang.NO_NEXT_SONG), text(Lang.STOPPED), text(Lang.NOT_PLAYING),
                text(Lang.NEXT_SONG, "song", "Two"), text(Lang.LOOP_MODE, "mode", text(Lang.LOOP_MODE_ONE)),
                text(Lang.LOOP_MODE, "mode", text(Lang.LOOP_MODE_ALL)), text(Lang.LOOP_MODE, "mode", text(Lang.LOOP_MODE_SHUFFLE)),
                text(Lang.LOOP_MODE, "mode", text(Lang.LOOP_MODE_NONE))),
                chat.stream().filter(line -> !line.startsWith(nowPlaying())).collect(Collectors.toList()));
        assertEquals("Two", PlayerWrapper.getInstance(alice).getActivePlayer().getNoteBoxSong().getName());
    }
}
