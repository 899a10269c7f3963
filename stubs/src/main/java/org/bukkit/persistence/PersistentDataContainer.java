// Stand-in for the Bukkit server API: values stored on an item under namespaced keys.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }

    /** Null when nothing is stored under the key; a value of another type throws ClassCastException. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return type.getComplexType().cast(values.get(key));
    }
}
