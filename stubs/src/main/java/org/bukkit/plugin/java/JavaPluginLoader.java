// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Makes a plug-in from the plugin.yml its class loader holds, and enables and disables it.
 */
public final class JavaPluginLoader {

    public Plugin loadPlugin(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml found");
            }
            description = new PluginDescriptionFile(in);
        }
        synchronized (JavaPlugin.class) {
            JavaPlugin.nextDescription = description;
            JavaPlugin.nextDataFolder = new File(pluginsFolder, description.getName());
            return (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        }
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
