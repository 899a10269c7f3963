/*
 * Opens the egg effect menu when a player right-clicks, on air or on a block, with a dragon egg in
 * the main hand. It also cancels the interaction so the click's normal use of the egg does not
 * happen.
 */
package com.privotra.enderdragoneggpowers.listeners;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;
import com.privotra.enderdragoneggpowers.gui.EggEffectMenu;
import com.privotra.enderdragoneggpowers.managers.EggManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public final class EggInteractListener implements Listener {

    private final EnderDragonEggPowers plugin;
    private final EggManager eggManager;
    private final EggEffectMenu eggEffectMenu;

    public EggInteractListener(EnderDragonEggPowers plugin, EggManager eggManager, EggEffectMenu eggEffectMenu) {
        this.plugin = plugin;
        this.eggManager = eggManager;
        this.eggEffectMenu = eggEffectMenu;
    }

    @EventHandler
    public final void onEggRightClick(PlayerInteractEvent event) {
        // The interact event is raised separately for each hand; without this, the off-hand event
        // would repeat the main-hand check and could open the menu a second time.
        if (event.getHand() != EquipmentSlot.HAND) {
            return; // Only process main hand
        }

        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        if (!EggManager.isDragonEgg(itemInHand)) {
            return;
        }

        // Cancelling stops the vanilla result of the click, such as placing the egg against a
        // block.
        event.setCancelled(true);
        eggEffectMenu.open(player);
    }
}
