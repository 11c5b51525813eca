/*
 * Checks how NoteBox loads songs and starts up. It swaps in its own set of songs: a classic file,
 * a version-5 file with a custom instrument, a version-2 file in a subfolder, a cut-off file and
 * an empty folder, then reads back the song tree, headers, lengths and notes. It also checks the
 * files and log lines written on enable, that stopping the server ends playing music, and that
 * reload switches the language.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import top.eldelin.notebox.noteapi.model.Layer;
import top.eldelin.notebox.noteapi.model.Song;
import top.eldelin.notebox.noteapi.songplayer.SongPlayer;
import top.eldelin.notebox.song.NoteBoxSong;
import top.eldelin.notebox.song.NoteBoxSongContainer;
import top.eldelin.notebox.song.NoteBoxSongManager;

class StartTest extends PluginTestBase {

    /**
     * Replaces the base songs instead of adding to them, so One, Two and Three are absent.
     */
    @Override
    void writeSongs() throws IOException {
        // Classic format: 600 ticks at tempo 500, 5 ticks a second, so 2:00.
        Songs.write(new File(songs(), "classic.nbs"), 0, "Classic", 500, 1, new String[0],
                new int[] {0, 0, 0, 45}, new int[] {600, 0, 1, 50});
        // Version 5: three notes in tick 3 on layers 0, 2 and 3, one of them a custom instrument.
        Songs.write(new File(songs(), "new.nbs"), 5, "New", 1000, 4, new String[] {"piano/c4.ogg"},
                new int[] {0, 1, 0, 45}, new int[] {3, 0, 1, 40}, new int[] {3, 2, 16, 47},
                new int[] {3, 3, 2, 48}, new int[] {600, 0, 0, 45});
        // Version 2 keeps no length: the last note's tick is the length.
        Songs.write(new File(songs(), "sub/old.nbs"), 2, "Old", 1000, 1, new String[0],
                new int[] {0, 0, 0, 45}, new int[] {300, 0, 0, 45});
        // A file cut off after a few header bytes, which loading must skip without failing.
        Files.write(new File(songs(), "broken.nbs").toPath(), new byte[] {0, 0, 5, 16, 9});
        // A folder with no songs, which must not become a child container.
        new File(songs(), "empty").mkdirs();
    }

    @Test
    void songsLoadAsATreeWithTheirHeadersAndNotes() {
        NoteBoxSongContainer root = NoteBoxSongManager.getRootContainer();
        assertEquals(3, NoteBoxSongManager.getAllSongs().size(), "the broken file is skipped");
        assertEquals(1, root.getChildren().size(), "only the folder with a song");
        NoteBoxSongContainer sub = root.getChildren().get(0);
        assertEquals("sub", sub.getName());
        assertEquals("Old", sub.getSongs().get(0).getName());
        // Old has no stored length: its last note at tick 300 at 10 ticks a second gives 30
        // seconds.
        assertEquals("0:30", sub.getSongs().get(0).getFormattedLength());

        List<String> names = root.getSongs().stream().map(NoteBoxSong::getName).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("Classic", "New"), names);
        NoteBoxSong classic = NoteBoxSongManager.findSong("classic");
        assertEquals("Author of Classic", classic.getAuthor());
        assertEquals("Original Classic", classic.getOriginalAuthor());
        assertEquals("2:00", classic.getFormattedLength());
        // Layer 0's note at tick 600 was written with instrument 1.
        assertEquals(1, classic.getSong().getLayerHashMap().get(0).getNote(600).getInstrument());

        Song song = NoteBoxSongManager.findSong("New").getSong();
        // New's length of 600 ticks at 10 ticks a second is 60 seconds.
        assertEquals("1:00", NoteBoxSongManager.findSong("New").getFormattedLength());
        // Tempo 1000 reads back as a delay of 100.
        assertEquals(100.0f, song.getDelay());
        assertEquals(16, song.getFirstCustomInstrumentIndex());
        // The slash becomes a dot and the .ogg ending is dropped.
        assertEquals("piano.c4", song.getCustomInstruments()[0].getSound());
        Layer layer0 = song.getLayerHashMap().get(0);
        Layer layer2 = song.getLayerHashMap().get(2);
        // The note at tick 0 was on layer 1, not layer 0.
        assertEquals(45, song.getLayerHashMap().get(1).getNote(0).getKey());
        assertEquals(40, layer0.getNote(3).getKey());
        assertEquals(16, layer2.getNote(3).getInstrument());
        assertEquals(48, song.getLayerHashMap().get(3).getNote(3).getKey());
        assertEquals(80, layer2.getVolume(), "layer volumes follow the lock byte");
        // Layer 0 has notes only at ticks 3 and 600.
        assertNull(layer0.getNote(2));
    }

    @Test
    void enablesWithItsFilesCommandAndListenersAndStopsMusicOnDisable() {
        File data = new File(folder, "plugins/NoteBox");
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "region-music.yml").isFile());
        assertTrue(new File(data, "base.db").isFile());
        assertTrue(output.contains("[NoteBox] INFO PlaceholderAPI not found - placeholder features disabled"));
        // No other plug-ins are added here, so both optional hooks log that they are off.
        assertTrue(output.contains("[NoteBox] INFO WorldGuard not found - region music disabled"));

        StandInPlayer alice = server.join("Alice", false);
        server.command(alice, "notebox play new");
        server.tick(4);
        assertEquals(text(Lang.NOW_PLAYING_INFO, "song", "New", "current", 1, "total", 1), chat(alice).get(0));
        assertFalse(lines(alice, "sound: ").isEmpty());

        server.stop();
        // SongPlayer keeps a static list of players, which disable must empty.
        assertTrue(SongPlayer.getActivePlayers().isEmpty());
    }

    @Test
    void theLanguageFollowsConfigAfterAReload() throws Exception {
        StandInPlayer alice = server.join("Alice", false);
        // Each configure reloads from the console in the new language; then Alice, who lacks the
        // right to reload, is refused in that language, giving one line per language in order.
        for (String lang : new String[] {"ru", "zh", "en"}) {
            configure("lang", lang);
            server.command(alice, "notebox reload");
        }
        List<String> chat = chat(alice);
        assertEquals("NoteBox | У вас нет прав на это действие", chat.get(0));
        assertEquals("NoteBox | 你没有权限执行此操作", chat.get(1));
        assertEquals("NoteBox | You don't have permission to do this", chat.get(2));
        // The console's reload reply after switching to ru.
        assertTrue(output.contains("console chat: NoteBox | Конфигурация перезагружена!"));
    }
}
