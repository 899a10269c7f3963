package com.privotra.enderdragoneggpowers.managers;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

/**
 * Holds the plugin's dragon-egg key. Egg identification itself is static and depends on material
 * alone.
 */
public class EggManager {

    private final EnderDragonEggPowers plugin;
    private final NamespacedKey dragonEggKey;

    public EggManager(EnderDragonEggPowers plugin) {
        this.plugin = plugin;
        this.dragonEggKey = new NamespacedKey(plugin, "is_plugin_dragon_egg");
    }

    /**
     * Checks if an ItemStack is a Dragon Egg.
     * For this plugin, any Dragon Egg item is considered special for interaction;
     * only the material is checked.
     *
     * @param item The ItemStack to check.
     * @return true if the item is a Dragon Egg, false otherwise.
     */
    public static boolean isDragonEgg(ItemStack item) {
        // A null item or any other material is not an egg. Stack size and item meta are not
        // checked.
        if (item == null || item.getType() != Material.DRAGON_EGG) {
            return false;
        }
        return true; // Any Dragon Egg is treated as the plugin's egg
    }
}
