// Stand-in for the PlaceholderAPI plug-in: what NoteBox's PlaceholderAPIHook reaches through reflection.
package me.clip.placeholderapi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

/**
 * The plug-in named PlaceholderAPI and the expansions registered with it.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
    private final List<PlaceholderExpansion> expansions = new CopyOnWriteArrayList<>();

    public PlaceholderAPIPlugin() {
        super(null, new PluginDescriptionFile("PlaceholderAPI", "2.11-standin", PlaceholderAPIPlugin.class.getName()), null, null);
    }

    public boolean registerExpansion(PlaceholderExpansion expansion) {
        expansions.add(expansion);
        getLogger().info("Registered expansion: " + expansion.getIdentifier());
        return true;
    }

    public List<PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
