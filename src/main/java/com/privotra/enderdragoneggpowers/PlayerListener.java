/*
 * Keeps the egg-power state in step with player sessions. Joining reruns the inventory check at
 * once, and changing the held hotbar slot reruns it one tick later. Quitting removes effects, glow
 * and the team entry, and forgets the player's hasPower entry.
 */
package com.privotra.enderdragoneggpowers;

import com.privotra.enderdragoneggpowers.managers.EffectManager;
import com.privotra.enderdragoneggpowers.managers.EggManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerListener implements Listener {

    private final EnderDragonEggPowers plugin;
    private final EggManager eggManager;
    private final EffectManager effectManager;

    public PlayerListener(EnderDragonEggPowers plugin) {
        this.plugin = plugin;
        // The managers are captured once at construction, so this listener must be created after
        // onEnable has assigned them.
        this.eggManager = plugin.getEggManager();
        this.effectManager = plugin.getEffectManager();
    }

    @EventHandler
    public final void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        plugin.checkPlayerInventory(player);
    }

    @EventHandler
    public final void onPlayerItemHeld(PlayerItemHeldEvent event) {
        // PlayerItemHeldEvent fires before the held slot changes. The one-tick delay makes the
        // check read the inventory after the switch.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.checkPlayerInventory(event.getPlayer());
        }, 1L);
    }

    @EventHandler
    public final void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        effectManager.removeEffects(player);
        if (plugin.glowTeam != null && plugin.glowTeam.hasEntry(player.getName())) {
            plugin.glowTeam.removeEntry(player.getName());
        }
        player.setGlowing(false);
        // Removing the entry, rather than storing false, makes the next join count as a fresh gain
        // if the player still carries an egg.
        plugin.hasPower.remove(player.getUniqueId());
    }
}
