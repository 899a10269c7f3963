/*
 * Handles clicks in the egg effect menu, which it recognises by matching the open view's title
 * against the configured menu title. Every click in that view is cancelled. A clicked item
 * carrying an effect key in its persistent data becomes the player's selection, provided
 * PlayerDataManager reports that the switch cooldown has passed. The selection and switch time are
 * then saved to disk and the effect is applied through EffectManager. Finally the menu is closed
 * and the player is told the effect name in title case.
 */
package com.privotra.enderdragoneggpowers.listeners;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;
import com.privotra.enderdragoneggpowers.gui.EggEffectMenu;
import com.privotra.enderdragoneggpowers.managers.EffectManager;
import com.privotra.enderdragoneggpowers.managers.PlayerDataManager;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public final class EggMenuListener implements Listener {

    private final EnderDragonEggPowers plugin;
    private final EffectManager effectManager;
    private final PlayerDataManager playerDataManager;
    private final EggEffectMenu eggEffectMenu;

    public EggMenuListener(EnderDragonEggPowers plugin, EffectManager effectManager, PlayerDataManager playerDataManager, EggEffectMenu eggEffectMenu) {
        this.plugin = plugin;
        this.effectManager = effectManager;
        this.playerDataManager = playerDataManager;
        this.eggEffectMenu = eggEffectMenu;
    }

    @EventHandler
    public final void onMenuClick(InventoryClickEvent event) {
        // Colour codes are translated so the comparison is made against the displayed title, which
        // holds section signs rather than ampersands; changing the title in config changes which
        // views count as the menu.
        String menuTitle = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("egg-menu.title", "&5Dragon Egg Effects"));
        if (!event.getView().getTitle().equals(menuTitle)) {
            return;
        }

        // Cancelling comes before every other check, so clicks on empty slots or by non-players
        // still cannot move items in the menu.
        event.setCancelled(true); // Prevent item movement
        HumanEntity clicker = event.getWhoClicked();
        if (!(clicker instanceof Player player)) {
            return;
        }

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || !clickedItem.hasItemMeta()) {
            plugin.getLogger().info("Clicked item is null or has no meta.");
            return;
        }

        // Only items carrying a string under the menu's namespaced key count as effect choices;
        // any other item yields null and is rejected below.
        String effectKey = clickedItem.getItemMeta().getPersistentDataContainer().get(eggEffectMenu.getEffectKeyNamespacedKey(), PersistentDataType.STRING);
        plugin.getLogger().info("Clicked item effectKey from PDC: " + effectKey); // Debug log

        if (effectKey == null) {
            plugin.getLogger().warning("Effect key is null from PersistentDataContainer.");
            return;
        }

        UUID playerId = player.getUniqueId();

        // Check cooldown
        if (!playerDataManager.canSwitchEffect(playerId)) {
            // On cooldown the menu closes and nothing is stored; the wait is in whole seconds,
            // e.g. a 5-second cooldown with 3 seconds elapsed reports 2.
            long remaining = playerDataManager.getRemainingCooldown(playerId);
            player.sendMessage(ChatColor.RED + "You must wait " + remaining + " seconds before switching effects again.");
            player.closeInventory();
            return;
        }

        plugin.getLogger().info(player.getName() + " selected effect: " + effectKey);

        // The switch time is recorded before the save, so the file holds the new cooldown too and
        // a reload of the player data keeps it.
        playerDataManager.setSelectedEffect(playerId, effectKey); // playerDataManager stores it lowercase
        playerDataManager.recordEffectSwitch(playerId);
        playerDataManager.savePlayerData(); // Save immediately

        // Must follow setSelectedEffect, because applySelectedEffect reads the selection back from
        // PlayerDataManager.
        effectManager.applySelectedEffect(player); // Apply the newly selected effect

        player.closeInventory(); // Close the menu

        // Format the key as title-cased words for display
        // For example, "fire_resistance" is shown as "Fire Resistance".
        String selectedEffectNameFormatted = effectKey.replace("_", " ");
        if (!selectedEffectNameFormatted.isEmpty()) {
            StringBuilder result = new StringBuilder();
            // Trimming and splitting on runs of whitespace drops the empty pieces left by leading,
            // trailing or doubled underscores, e.g. "night__vision" becomes "Night Vision".
            String[] wordsForFormatting = selectedEffectNameFormatted.trim().split("\\s+");
            for (String wordToProcess : wordsForFormatting) {
                // A key made only of underscores trims to an empty string, which split returns as
                // one empty word; this check skips it so charAt(0) cannot fail.
                if (!wordToProcess.isEmpty()) {
                    result.append(Character.toUpperCase(wordToProcess.charAt(0)))
                          .append(wordToProcess.substring(1).toLowerCase())
                          .append(" ");
                }
            }
            selectedEffectNameFormatted = result.toString().trim();
        }

        player.sendMessage(ChatColor.GREEN + "Selected effect: " + selectedEffectNameFormatted);
    }
}
