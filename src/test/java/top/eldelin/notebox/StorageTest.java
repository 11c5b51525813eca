/*
 * Checks that playlists and prevented signs are stored the same way by SQLite and by the in-memory
 * fallback. One fixed sequence of calls runs against whichever base DatabaseLoader picked, and the
 * results are compared, for SQLite also by reading base.db directly.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import top.eldelin.notebox.db.AbstractBase;
import top.eldelin.notebox.db.DatabaseLoader;
import top.eldelin.notebox.db.MemoryBase;
import top.eldelin.notebox.db.SQLite;

class StorageTest extends PluginTestBase {

    /**
     * Opens its own JDBC connection to base.db and returns the first column of every row.
     */
    private List<String> query(String sql) throws SQLException {
        File db = new File(folder, "plugins/NoteBox/base.db");
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
             ResultSet rs = connection.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }

    /**
     * Creates two playlists, fills and empties the first, deletes the second, and saves two signs,
     * one of them given twice in the same block.
     */
    private static int[] useStorage(AbstractBase base) {
        int first = base.createPlaylist("owner-uuid", "Mine");
        int second = base.createPlaylist("owner-uuid", "Other");
        base.addSongToPlaylist(first, "hash-a", 0);
        base.addSongToPlaylist(first, "hash-b", 1);
        base.addSongToPlaylist(second, "hash-a", 0);
        base.removeSongFromPlaylist(first, "hash-a");
        base.deletePlaylist(second);
        // Needs a player named Alice online for her world, so each test joins her first.
        World world = Bukkit.getPlayer("Alice").getWorld();
        // The first two locations fall in block 1, 64, -4 once floored, so only one row is kept
        // for them.
        base.savePreventedSigns(Arrays.asList(new Location(world, 1.5, 64.2, -3.7), new Location(world, 1.2, 64.9, -3.1),
                new Location(world, 8, 70, 9)));
        // Ids start at 1, so the two playlists get 1 and 2.
        return new int[] {first, second};
    }

    private static void assertSigns(AbstractBase base) {
        List<String> signs = base.getPreventedSigns();
        // Sorted so the check does not depend on the order the base returns.
        Collections.sort(signs);
        assertEquals(Arrays.asList("world,1,64,-4", "world,8,70,9"), signs);
    }

    @Test
    void sqliteKeepsPlaylistsAndSignsInBaseDb() throws SQLException {
        server.join("Alice", false);
        AbstractBase base = DatabaseLoader.getBase();
        assertTrue(base instanceof SQLite);
        assertArrayEquals(new int[] {1, 2}, useStorage(base));
        assertEquals(Collections.singletonList("Mine"), query("SELECT name FROM playlists"));
        // Only hash-b is left: hash-a was removed from Mine and Other's row went with Other.
        assertEquals(Collections.singletonList("hash-b"), query("SELECT song_hash FROM playlist_song"));
        assertSigns(base);
    }

    @Test
    void memoryBaseAnswersTheSameWhenSqliteCannotOpen() throws Exception {
        // A directory in place of base.db stops SQLite opening it; the new server is stopped again
        // by stopServer.
        server.stop();
        File db = new File(folder, "plugins/NoteBox/base.db");
        db.delete();
        db.mkdirs();
        server = new StandInServer(folder, output::add);
        server.load(getClass().getClassLoader());
        server.join("Alice", false);
        AbstractBase base = DatabaseLoader.getBase();
        assertTrue(base instanceof MemoryBase);
        assertArrayEquals(new int[] {1, 2}, useStorage(base));
        assertSigns(base);
    }
}
