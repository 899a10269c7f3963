// Stand-in for the Bukkit server API: the item types that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    AIR, BARRIER, DRAGON_EGG, GOLDEN_CARROT, MAGMA_CREAM, SUGAR
}
