/*
 * Stores playlists, their songs and prevented sign locations through the given JDBC connection.
 * init() must run first to create the three tables. Every other method runs one or two statements,
 * prints any SQLException and returns a default instead of throwing, so a failed write shows to
 * callers only through createPlaylist's -1 or an empty sign list.
 */
package top.eldelin.notebox.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class SQLite extends AbstractBase {
    /**
     * Held for the life of this object; each method opens and closes its own statements on it, but
     * none closes the connection itself.
     */
    private final Connection connection;

    public SQLite(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void init() {
        // IF NOT EXISTS lets init run again on an existing file without error, keeping the tables
        // and their rows.
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS playlists (" +
                            "  id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "  owner VARCHAR(64) NOT NULL," +
                            "  name VARCHAR(256) NOT NULL" +
                            ")");
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS playlist_song (" +
                            "  playlists_id INTEGER NOT NULL," +
                            "  song_hash VARCHAR(64) NOT NULL," +
                            "  pos INTEGER NOT NULL," +
                            "  FOREIGN KEY (playlists_id) REFERENCES playlists(id)" +
                            ")");
            // location is the primary key, so each stored string appears at most once.
            stmt.execute(
                    "CREATE TABLE IF NOT EXISTS signs (" +
                            "  location VARCHAR(256) PRIMARY KEY" +
                            ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int createPlaylist(String owner, String name) {
        try (PreparedStatement stmt = connection.prepareStatement(
                "INSERT INTO playlists (owner, name) VALUES (?, ?)")) {
            stmt.setString(1, owner);
            stmt.setString(2, name);
            stmt.executeUpdate();
            // getGeneratedKeys returns the AUTOINCREMENT id of the inserted row, e.g. 1 for the
            // first playlist in a new file.
            try (ResultSet rs = stmt.getGeneratedKeys()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached on an SQLException or when no key row came back; -1 cannot be an AUTOINCREMENT
        // id, since those start at 1.
        return -1;
    }

    @Override
    public void deletePlaylist(int id) {
        try {
            PreparedStatement stmt = connection.prepareStatement(
                    "DELETE FROM playlists WHERE id = ?");
            stmt.setInt(1, id);
            stmt.executeUpdate();
            stmt.close();
            // The playlist's song rows go in a second statement after the playlist row, reusing
            // the same variable.
            stmt = connection.prepareStatement(
                    "DELETE FROM playlist_song WHERE playlists_id = ?");
            stmt.setInt(1, id);
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSongToPlaylist(int playlistId, String songHash, int pos) {
        // No uniqueness is enforced on playlist and hash, so adding a song twice stores two rows;
        // pos is stored as given and not checked against other rows.
        try (PreparedStatement stmt = connection.prepareStatement(
                "INSERT INTO playlist_song (playlists_id, song_hash, pos) VALUES (?, ?, ?)")) {
            stmt.setInt(1, playlistId);
            stmt.setString(2, songHash);
            stmt.setInt(3, pos);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeSongFromPlaylist(int playlistId, String songHash) {
        // Removes every row for that hash in the playlist, so duplicates all go at once, as
        // MemoryBase's removeIf does.
        try (PreparedStatement stmt = connection.prepareStatement(
                "DELETE FROM playlist_song WHERE playlists_id = ? AND song_hash = ?")) {
            stmt.setInt(1, playlistId);
            stmt.setString(2, songHash);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void savePreventedSigns(List<Location> locations) {
        try (Statement clear = connection.createStatement();
             PreparedStatement stmt = connection.prepareStatement("INSERT OR IGNORE INTO signs (location) VALUES (?)")) {
            // Full replace: the table is cleared, then one insert per location reuses the prepared
            // statement. Locations in a block already stored are ignored, as MemoryBase's set does.
            clear.execute("DELETE FROM signs");
            for (Location loc : locations) {
                // Same block-coordinate format as MemoryBase, so both backends yield identical
                // strings for a location.
                stmt.setString(1, loc.getWorld().getName() + "," + loc.getBlockX() + ","
                        + loc.getBlockY() + "," + loc.getBlockZ());
                stmt.executeUpdate();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getPreventedSigns() {
        // The query sets no order; on error the list holds whatever rows were read before the
        // failure, possibly none.
        List<String> signs = new ArrayList<>();
        try (Statement stmt = connection.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT location FROM signs")) {
            while (rs.next()) {
                signs.add(rs.getString("location"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return signs;
    }
}
