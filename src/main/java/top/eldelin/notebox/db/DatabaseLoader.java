/*
 * Picks the storage backend and keeps it in a static field: reload() opens base.db in the plugin
 * data folder through the SQLite JDBC driver, or falls back to MemoryBase. getBase() returns null
 * until reload() has run once.
 */
package top.eldelin.notebox.db;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import top.eldelin.notebox.NoteBox;

public class DatabaseLoader {
    private static AbstractBase base;

    public static void reload() {
        try {
            Class.forName("org.sqlite.JDBC");
            File dbFile = new File(NoteBox.getInstance().getDataFolder(), "base.db");
            Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            base = new SQLite(connection);
            base.init();
        } catch (Exception e) {
            e.printStackTrace();
            base = new MemoryBase();
            base.init();
        }
    }

    public static AbstractBase getBase() {
        return base;
    }
}
