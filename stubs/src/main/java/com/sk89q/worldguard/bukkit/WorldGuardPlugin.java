// Stand-in for the WorldGuard plug-in: the region query NoteBox makes through reflection.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in named WorldGuard; its regions are kept by WorldGuard.getInstance().
 */
public class WorldGuardPlugin extends JavaPlugin {

    public WorldGuardPlugin() {
        super(null, new PluginDescriptionFile("WorldGuard", "7.0-standin", WorldGuardPlugin.class.getName()), null, null);
    }
}
