// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    Logger getLogger();
}
