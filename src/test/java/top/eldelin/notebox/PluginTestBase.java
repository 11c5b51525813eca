package top.eldelin.notebox;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts NoteBox in the stand-in server, as the console does, after the test wrote its songs.
 */
abstract class PluginTestBase {
    @TempDir
    File folder;
    StandInServer server;
    /**
     * What the server printed: log lines and all players' lines.
     */
    final List<String> output = new CopyOnWriteArrayList<>();

    File songs() {
        return new File(folder, "plugins/NoteBox/songs");
    }

    /**
     * Three songs of 10 song ticks a second: One (notes at 0, 4, 8), Two (0, 2) and Three (0).
     */
    void writeSongs() throws IOException {
        Songs.write(new File(songs(), "one.nbs"), "One", 0, 4, 8);
        Songs.write(new File(songs(), "two.nbs"), "Two", 0, 2);
        Songs.write(new File(songs(), "three.nbs"), "Three", 0);
    }

    /**
     * Stand-ins of other plug-ins, enabled before NoteBox.
     */
    List<Plugin> otherPlugins() {
        return Collections.emptyList();
    }

    @BeforeEach
    void startServer() throws Exception {
        writeSongs();
        server = new StandInServer(folder, output::add);
        otherPlugins().forEach(server::add);
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Sets a key of config.yml, then the console runs /notebox reload.
     */
    void configure(String path, Object value) throws IOException {
        File file = new File(folder, "plugins/NoteBox/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        server.command(server.getConsoleSender(), "notebox reload");
    }

    static List<String> chat(StandInPlayer player) {
        return lines(player, "chat: ");
    }

    /**
     * The player's lines that start with the prefix, without it.
     */
    static List<String> lines(StandInPlayer player, String prefix) {
        synchronized (player.getLog()) {
            return player.getLog().stream().filter(line -> line.startsWith(prefix))
                    .map(line -> line.substring(prefix.length())).collect(Collectors.toList());
        }
    }

    /**
     * A message as a player reads it.
     */
    static String text(Lang message, Object... args) {
        return ChatColor.stripColor(message.toString(args));
    }
}
