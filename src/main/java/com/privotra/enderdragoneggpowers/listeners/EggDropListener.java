/*
 * Reacts to a player dropping any item whose material is a dragon egg. It strips the configured
 * egg effects through EffectManager. When glowing is enabled, it also takes the player off the
 * glow team and turns off their glow. It then marks the player as having no power in the plugin's
 * shared map, sends a configurable message and logs the drop.
 */
package com.privotra.enderdragoneggpowers.listeners;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;
import com.privotra.enderdragoneggpowers.managers.EffectManager;
import com.privotra.enderdragoneggpowers.managers.EggManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public final class EggDropListener implements Listener {

    private final EnderDragonEggPowers plugin;
    private final EggManager eggManager;
    private final EffectManager effectManager;

    public EggDropListener(EnderDragonEggPowers plugin, EggManager eggManager, EffectManager effectManager) {
        this.plugin = plugin;
        this.eggManager = eggManager;
        this.effectManager = effectManager;
    }

    @EventHandler
    public final void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        // The stack is read from the dropped item entity, so the check sees the stack that left
        // the inventory.
        ItemStack droppedItem = event.getItemDrop().getItemStack();

        if (EggManager.isDragonEgg(droppedItem)) {
            effectManager.removeEffects(player); // Remove any active effects
            if (plugin.glowEnabled) {
                // The entry is removed only if present; the null check lets this run when the
                // plugin has no glow team set up.
                if (plugin.glowTeam != null && plugin.glowTeam.hasEntry(player.getName())) {
                    plugin.glowTeam.removeEntry(player.getName());
                }
                player.setGlowing(false); // Turn off glow
            }
            // Stored as false rather than removed, so the map keeps an entry for the player.
            plugin.hasPower.put(player.getUniqueId(), false);

            String dropMessage = plugin.getConfig().getString("egg-menu.messages.effects-removed", "&cYour Dragon Egg effects were removed because you dropped the egg.");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', dropMessage));
            plugin.getLogger().info(player.getName() + " dropped the Deadly Dragon Egg. Effects removed.");
        }
    }
}
