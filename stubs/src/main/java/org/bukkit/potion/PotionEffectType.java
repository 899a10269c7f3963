// Stand-in for the Bukkit server API: the potion effect types that the plug-in and its config.yml name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {

    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /** Null for a name that no type has. */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toUpperCase());
    }

    public String getName() {
        return name;
    }
}
