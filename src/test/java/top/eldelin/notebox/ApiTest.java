/*
 * Tests the NoteBoxAPI calls and the helpers other plugins use, on players joined to the test
 * server. One test records play and stop events through a listener that may cancel plays. One
 * checks per-player volume and loop settings. One runs a stored playlist on a radio, the playlist
 * editor screen and a ten-octave RadioSongPlayer.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import net.md_5.bungee.api.chat.BaseComponent;
import standin.StandInPlayer;
import top.eldelin.notebox.api.NoteBoxAPI;
import top.eldelin.notebox.api.event.SongPlayEvent;
import top.eldelin.notebox.api.event.SongStopEvent;
import top.eldelin.notebox.customPlayers.objects.RadioPlayer;
import top.eldelin.notebox.customPlayers.objects.SpeakerPlayer;
import top.eldelin.notebox.db.model.PlayerPlayListModel;
import top.eldelin.notebox.gui.playlist.PlayListEditorGUI;
import top.eldelin.notebox.noteapi.songplayer.RadioSongPlayer;
import top.eldelin.notebox.players.PlayerWrapper;
import top.eldelin.notebox.utils.ComponentUtils;

class ApiTest extends PluginTestBase {
    private final NoteBoxAPI api = NoteBoxAPI.getInstance();

    /**
     * Records the events and cancels a play while cancel is set.
     */
    public static class Recorder implements Listener {
        /**
         * Event descriptions in the order they fire; speaker-mode plays get a " speaker" suffix,
         * which tells apart the two plays of Two in the final check.
         */
        final List<String> events = new ArrayList<>();
        boolean cancel;

        @EventHandler
        public void onPlay(SongPlayEvent e) {
            events.add("play " + e.getSong().getName() + (e.isSpeakerMode() ? " speaker" : ""));
            // Each play event is cancelled or not by the flag as it stands when the event fires,
            // so the test can flip it between calls.
            e.setCancelled(cancel);
        }

        @EventHandler
        public void onStop(SongStopEvent e) {
            events.add("stop " + e.getSong().getName());
        }
    }

    @Test
    void playsWithEventsThatMayCancelAndStops() {
        Recorder recorder = new Recorder();
        Bukkit.getPluginManager().registerEvents(recorder, NoteBox.getInstance());
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer bob = server.join("Bob", false);

        assertTrue(api.isNoteBoxLoaded());
        assertEquals("1.0.0", api.getVersion());
        // The base writes three songs, One, Two and Three. The part "thr" finds Three, and "t"
        // matches both Two and Three, so search ignores case.
        assertEquals(3, api.getTotalSongs());
        assertEquals("Three", api.findSongByHash(api.findSong("thr").get().getHash()).get().getName());
        assertEquals(2, api.searchSongs("t").size());
        assertFalse(api.playSong(alice, "missing"));

        assertTrue(api.playSong(alice, "One"));
        recorder.cancel = true;
        // The cancelled play is still recorded as "play Two", but it returns false and leaves One
        // playing.
        assertFalse(api.playSong(alice, "Two"));
        assertEquals("One", api.getCurrentSong(alice).get().getName(), "a cancelled play keeps the music");
        recorder.cancel = false;
        // The third argument asks for speaker mode, which shows as a SpeakerPlayer active for Bob.
        assertTrue(api.playSong(bob, "Two", true));
        assertTrue(PlayerWrapper.getInstance(bob).getActivePlayer() instanceof SpeakerPlayer);

        api.stopMusic(alice);
        assertFalse(api.isPlaying(alice));
        assertTrue(api.isPlaying(bob));
        // Only Alice's stop appears in the expected events; stopping Bob through stopAllMusic adds
        // no "stop Two".
        api.stopAllMusic();
        assertFalse(api.isPlaying(bob));
        assertEquals(Arrays.asList("play One", "play Two", "play Two speaker", "stop One"), recorder.events);
    }

    @Test
    void settingsAreKeptPerPlayer() {
        StandInPlayer alice = server.join("Alice", false);
        assertEquals(100, api.getVolume(alice));
        assertEquals(NoteBoxAPI.LoopMode.NONE, api.getLoopMode(alice));
        // 150 leaves the volume at 100 and -5 gives 0, so volume stays within 0 to 100 while the
        // loop mode is kept.
        api.setVolume(alice, 150);
        api.setLoopMode(alice, NoteBoxAPI.LoopMode.SHUFFLE);
        assertEquals(100, api.getVolume(alice));
        api.setVolume(alice, -5);
        assertEquals(0, api.getVolume(alice));
        assertEquals(NoteBoxAPI.LoopMode.SHUFFLE, api.getLoopMode(alice));
    }

    @Test
    void partsOtherPluginsCallWork() {
        StandInPlayer alice = server.join("Alice", false);
        BaseComponent[] components = ComponentUtils.build("&aGreen ", "plain");
        // The "&a" code is read as green, so the first component's plain text holds no code
        // characters.
        assertEquals("Green plain", components[0].toPlainText(), "colour codes are read, not shown");

        PlayerPlayListModel playlist = new PlayerPlayListModel(1, alice.getUniqueId().toString(), "Mine",
                Arrays.asList(api.findSong("Three").get().getHash(), api.findSong("Two").get().getHash()));
        api.setLoopMode(alice, NoteBoxAPI.LoopMode.ALL);
        // With loop ALL the radio plays Three, then Two. Three ends 4 server ticks in, so Two is
        // on at tick 6. Two ends 8 ticks later, at 12, and the playlist starts over, so Three
        // plays at 14.
        RadioPlayer radio = new RadioPlayer(alice, playlist);
        PlayerWrapper.getInstance(alice).setActivePlayer(radio);
        radio.play();
        server.tick(6);
        assertEquals("Two", radio.getNoteBoxSong().getName());
        server.tick(8);
        assertEquals("Three", radio.getNoteBoxSong().getName(), "loop ALL starts the stored playlist over");

        new PlayListEditorGUI(PlayerWrapper.getInstance(alice), playlist);
        // Each slot line begins with its number and a colon. The map cuts up to the first space,
        // leaving item, name and lore, which must follow the playlist order.
        assertEquals(Arrays.asList("MUSIC_DISC_CAT \"Three\" [Click to remove from playlist]",
                "MUSIC_DISC_CAT \"Two\" [Click to remove from playlist]"), lines(alice, "  slot ").subList(0, 2).stream()
                .map(line -> line.substring(line.indexOf(' ') + 1)).collect(Collectors.toList()));
        server.click(alice, 0, ClickType.LEFT);
        assertTrue(lines(alice, "gets: ").isEmpty(), "clicks in the editor are cancelled");

        new PlayListEditorGUI(PlayerWrapper.getInstance(alice), new PlayerPlayListModel(2, alice.getUniqueId().toString(),
                "Long", Collections.nCopies(60, api.findSong("Two").get().getHash())));
        List<String> slots = lines(alice, "  slot ");
        assertEquals(Arrays.asList("44: MUSIC_DISC_CAT \"Two\" [Click to remove from playlist]", "45: GREEN_DYE \"Save\"",
                "53: BARRIER \"Exit\""), slots.subList(slots.size() - 3, slots.size()), "45 songs, then the buttons");

        StandInPlayer bob = server.join("Bob", false);
        RadioSongPlayer tenOctaves = new RadioSongPlayer(api.findSong("Three").get().getSong());
        // Three's single note, key 45, must sound at pitch 1.00 and volume 1.00 within two ticks
        // even with the ten-octave range on.
        tenOctaves.setEnable10Octave(true);
        tenOctaves.addPlayer(bob);
        tenOctaves.setPlaying(true);
        server.tick(2);
        assertEquals(Collections.singletonList("BLOCK_NOTE_BLOCK_HARP volume 1.00 pitch 1.00"), lines(bob, "sound: "),
                "key 45 is pitch 1 with ten octaves too");
    }
}
