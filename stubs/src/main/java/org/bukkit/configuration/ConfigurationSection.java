// Stand-in for the Bukkit server API: a section of nested settings, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> values;

    protected ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    /** The map that holds the path's last part, made on the way when create is true, else null where missing. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> current = values;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(current.get(parts[i]) instanceof Map)) {
                if (!create) {
                    return null;
                }
                current.put(parts[i], new LinkedHashMap<String, Object>());
            }
            current = (Map<String, Object>) current.get(parts[i]);
        }
        return current;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private Object get(String path) {
        Map<String, Object> parent = parent(path, false);
        return parent == null ? null : parent.get(last(path));
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        Map<String, Object> parent = parent(path, value != null);
        if (value != null) {
            parent.put(last(path), value);
        } else if (parent != null) {
            parent.remove(last(path));
        }
    }

    public ConfigurationSection createSection(String path) {
        Map<String, Object> section = new LinkedHashMap<>();
        set(path, section);
        return new ConfigurationSection(section);
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /** The keys of this section's own level (the plug-in never asks for deep keys). */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path) {
        return get(path) instanceof Number value ? value.longValue() : 0L;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    public String getString(String path) {
        return getString(path, null);
    }
}
