// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * What a plug-in's plugin.yml says: name, version, main class, commands and permissions.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        // A missing name, version or main becomes the string "null" in this stub, where Bukkit's
        // class throws InvalidDescriptionException.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Map<String, Object> declared = (Map<String, Object>) map.getOrDefault("commands", Collections.emptyMap());
        for (Map.Entry<String, Object> command : declared.entrySet()) {
            commands.put(command.getKey(), command.getValue() == null
                    ? Collections.<String, Object>emptyMap() : (Map<String, Object>) command.getValue());
        }
        Map<String, Object> perms = (Map<String, Object>) map.getOrDefault("permissions", Collections.emptyMap());
        for (Map.Entry<String, Object> perm : perms.entrySet()) {
            // Only each permission's default is read here; children and description, which Bukkit
            // also loads, are ignored.
            Object value = perm.getValue() instanceof Map ? ((Map<String, Object>) perm.getValue()).get("default") : null;
            PermissionDefault def = value == null ? null : PermissionDefault.getByName(String.valueOf(value));
            permissions.add(new Permission(perm.getKey(), def == null ? Permission.DEFAULT_PERMISSION : def));
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }
}
