/*
 * Loads PlaceholderAPI beside NoteBox and queries the expansion NoteBox registers with it. It
 * checks the answers for a player NoteBox has no data for yet, then while idle with settings, then
 * while a song plays.
 */
package top.eldelin.notebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import standin.StandInPlayer;

class PlaceholderTest extends PluginTestBase {
    private final PlaceholderAPIPlugin placeholderAPI = new PlaceholderAPIPlugin();

    @Override
    List<Plugin> otherPlugins() {
        // Supplies PlaceholderAPI as the other plugin, whose expansion list the test then reads.
        return Collections.singletonList(placeholderAPI);
    }

    @Test
    void theRegisteredExpansionAnswersFromThePlayersState() {
        PlaceholderExpansion expansion = placeholderAPI.getExpansions().get(0);
        assertEquals("notebox", expansion.getIdentifier());
        StandInPlayer alice = server.join("Alice", false);
        // Before any command, volume answers with an empty string.
        assertEquals("", expansion.onRequest(alice, "volume"), "a player NoteBox does not know yet");

        // Once a volume is set, the other keys answer with idle defaults: not playing, length
        // 0:00, loop NONE.
        server.command(alice, "notebox volume 40");
        assertEquals("40", expansion.onRequest(alice, "volume"));
        assertEquals(Lang.NOT_PLAYING.toString(), expansion.onRequest(alice, "now_playing"));
        assertEquals("0:00", expansion.onRequest(alice, "now_playing_length"));
        assertEquals("false", expansion.onRequest(alice, "is_playing"));
        assertEquals(Lang.LOOP_MODE_NONE.toString(), expansion.onRequest(alice, "loop_mode"));

        server.command(alice, "notebox play Two");
        server.command(alice, "notebox loop");
        assertEquals("Two", expansion.onRequest(alice, "now_playing"));
        assertEquals("Author of Two", expansion.onRequest(alice, "now_playing_author"));
        // Upper-case IS_PLAYING answers too, so keys ignore case. One loop press gives loop ONE,
        // and an unknown key gives null.
        assertEquals("true", expansion.onRequest(alice, "IS_PLAYING"));
        assertEquals(Lang.LOOP_MODE_ONE.toString(), expansion.onRequest(alice, "loop_mode"));
        assertEquals("3", expansion.onRequest(alice, "total_songs"));
        assertNull(expansion.onRequest(alice, "nonsense"));
    }
}
