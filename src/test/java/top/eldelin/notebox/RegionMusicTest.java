package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import standin.StandInPlayer;
import top.eldelin.notebox.players.PlayerWrapper;

class RegionMusicTest extends PluginTestBase {

    @Override
    List<Plugin> otherPlugins() {
        // WorldGuard is enabled before NoteBox, so NoteBox finds it at start.
        return Collections.singletonList(new WorldGuardPlugin());
    }

    @Override
    void writeSongs() throws IOException {
        super.writeSongs();
        File regions = new File(folder, "plugins/NoteBox/region-music.yml");
        // The key Plaza differs in case from the region id plaza, so the first test passes only if
        // that match ignores case; hall names no song, and yard is not listed at all.
        Files.write(regions.toPath(), Arrays.asList("Plaza:", "  song: One", "hall:", "  shuffle: false"), StandardCharsets.UTF_8);
    }

    /**
     * JUnit runs the base class's startServer first, so the regions are added to a running
     * server's world.
     */
    @BeforeEach
    void addRegions() {
        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld()));
        regions.addRegion(new ProtectedCuboidRegion("plaza", BlockVector3.at(10, 60, 10), BlockVector3.at(20, 70, 20)));
        regions.addRegion(new ProtectedCuboidRegion("hall", BlockVector3.at(30, 60, 30), BlockVector3.at(40, 70, 40)));
        regions.addRegion(new ProtectedCuboidRegion("yard", BlockVector3.at(100, 60, 100), BlockVector3.at(110, 70, 110)));
    }

    @Test
    void enteringARegionPlaysItsSongAndLeavingStopsIt() {
        StandInPlayer alice = server.join("Alice", false);
        server.move(alice, 15, 64, 15);
        // One has notes at song ticks 0, 4 and 8; after two server ticks only the first has
        // sounded, so one sound line.
        server.tick(2);
        assertEquals(Arrays.asList(text(Lang.ENTER_MUSIC_REGION, "region", "Plaza"),
                text(Lang.NOW_PLAYING_INFO, "song", "One", "current", 1, "total", 1)), chat(alice));
        assertEquals(1, lines(alice, "sound: ").size());

        server.move(alice, 50, 64, 50);
        // Twenty more ticks would reach One's later notes, so the sound count staying at 1 shows
        // the song stopped on leaving.
        server.tick(20);
        assertEquals(text(Lang.LEAVE_MUSIC_REGION, "region", "plaza"), chat(alice).get(2));
        assertNull(PlayerWrapper.getInstance(alice).getActivePlayer());
        assertEquals(1, lines(alice, "sound: ").size());
    }

    @Test
    void aRegionWithoutASongPlaysAllSongsAndMusicAlreadyPlayingIsKept() {
        StandInPlayer alice = server.join("Alice", false);
        StandInPlayer bob = server.join("Bob", false);
        server.move(alice, 35, 64, 35);
        server.command(bob, "notebox play One");
        server.move(bob, 35, 64, 35);
        // A region without a song queues all three songs, so Alice's now-playing line ends in
        // [1/3].
        assertTrue(chat(alice).get(1).endsWith("[1/3]"), chat(alice).get(1));
        assertEquals(text(Lang.ENTER_MUSIC_REGION, "region", "hall"), chat(alice).get(0));
        assertEquals("One", PlayerWrapper.getInstance(bob).getActivePlayer().getNoteBoxSong().getName());
        // Bob's only chat line is from his own play command: entering hall while One plays sends
        // no enter message and keeps his song.
        assertEquals(1, chat(bob).size());

        StandInPlayer carol = server.join("Carol", false);
        server.command(carol, "notebox play Two");
        // yard is not in region-music.yml, so entering and then leaving it must leave Carol's Two
        // playing.
        server.move(carol, 105, 64, 105);
        server.move(carol, 120, 64, 120);
        assertEquals("Two", PlayerWrapper.getInstance(carol).getActivePlayer().getNoteBoxSong().getName(),
                "leaving yard, which has no music, keeps Carol's own");
    }

    @Test
    void regionMusicCanBeTurnedOffInConfig() throws IOException {
        // configure reloads from the console, so the switch holds before Alice joins and moves
        // into plaza.
        configure("region-music.enable", false);
        StandInPlayer alice = server.join("Alice", false);
        server.move(alice, 15, 64, 15);
        assertTrue(chat(alice).isEmpty());
    }
}
