/*
 * Holds one effect's settings as an immutable value: every field is final and set once by the
 * constructor, and the getters only return them, so an instance can be shared without copying.
 */
package com.privotra.enderdragoneggpowers.models;

import org.bukkit.potion.PotionEffectType;

public final class EggEffectConfig {

    private final String effectKey;
    private final PotionEffectType potionEffectType;
    private final boolean enabled;
    private final int amplifier;
    /**
     * Kept as raw text; nothing here checks that it names a real material.
     */
    private final String iconMaterial;
    private final int slot;

    /**
     * Stores each argument unchanged with no null or range checks, so a null potion type or a
     * negative slot is accepted as given.
     */
    public EggEffectConfig(String effectKey, PotionEffectType potionEffectType, boolean enabled, int amplifier, String iconMaterial, int slot) {
        this.effectKey = effectKey;
        this.potionEffectType = potionEffectType;
        this.enabled = enabled;
        this.amplifier = amplifier;
        this.iconMaterial = iconMaterial;
        this.slot = slot;
    }

    public String getEffectKey() {
        return effectKey;
    }

    public PotionEffectType getPotionEffectType() {
        return potionEffectType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public String getIconMaterial() {
        return iconMaterial;
    }

    public int getSlot() {
        return slot;
    }
}
