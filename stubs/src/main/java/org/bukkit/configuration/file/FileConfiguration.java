// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Nested maps addressed by dot-separated paths, such as "particles.enable".
 */
public abstract class FileConfiguration {
    protected Map<String, Object> map = new LinkedHashMap<>();

    public abstract String saveToString();

    /**
     * Bukkit first creates missing parent folders, while this stub writes directly, so a file in a
     * folder that does not exist throws an IOException.
     */
    public void save(File file) throws IOException {
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(map, "", deep, keys);
        return keys;
    }

    private static void collectKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            keys.add(prefix + entry.getKey());
            if (deep && entry.getValue() instanceof Map) {
                collectKeys((Map<?, ?>) entry.getValue(), prefix + entry.getKey() + ".", true, keys);
            }
        }
    }

    public Object get(String path, Object def) {
        Object value = map;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return def;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value == null ? def : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
        }
        // Setting null here stores a null entry, which getKeys still lists, whereas Bukkit removes
        // the key.
        section.put(parts[parts.length - 1], value);
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path, double def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }
}
