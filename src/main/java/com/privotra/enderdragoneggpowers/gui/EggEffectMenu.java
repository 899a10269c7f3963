/*
 * Builds a chest-style inventory with one icon for each enabled effect and opens it for a player.
 * The player's current selection is marked in the icon lore. Each icon stores its effect key in
 * the item's persistent data under a plugin-namespaced key, and click-handling code can read it
 * back through getEffectKeyNamespacedKey to learn which effect was chosen. The menu is rebuilt
 * from config and player data on every open.
 */
package com.privotra.enderdragoneggpowers.gui;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;
import com.privotra.enderdragoneggpowers.managers.EffectManager;
import com.privotra.enderdragoneggpowers.managers.PlayerDataManager;
import com.privotra.enderdragoneggpowers.models.EggEffectConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class EggEffectMenu {

    private final EnderDragonEggPowers plugin;
    private final EffectManager effectManager;
    private final PlayerDataManager playerDataManager;
    private final NamespacedKey effectKeyNamespacedKey;

    public EggEffectMenu(EnderDragonEggPowers plugin, EffectManager effectManager, PlayerDataManager playerDataManager) {
        this.plugin = plugin;
        this.effectManager = effectManager;
        this.playerDataManager = playerDataManager;
        // Namespacing by plugin keeps this tag separate from other plugins' "effect_key" data.
        this.effectKeyNamespacedKey = new NamespacedKey(plugin, "effect_key");
    }

    public final void open(Player player) {
        // Defaults to 27 slots (three rows). createInventory only accepts sizes that are multiples
        // of 9.
        int menuSize = plugin.getConfig().getInt("egg-menu.size", 27);
        // Turns '&' colour codes into section-sign codes, e.g. "&5" becomes dark purple.
        String menuTitle = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("egg-menu.title", "&5Dragon Egg Effects"));
        Inventory inv = Bukkit.createInventory(null, menuSize, menuTitle);

        for (EggEffectConfig effectConfig : effectManager.getAllEnabledEffects().values()) {
            String effectKey = effectConfig.getEffectKey();

            Material iconMaterial;
            try {
                // Upper-casing lets lowercase names such as "diamond" match Material constants. An
                // unknown name shows a BARRIER icon.
                iconMaterial = Material.valueOf(effectConfig.getIconMaterial().toUpperCase());
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid material for icon: " + effectConfig.getIconMaterial() + ". Defaulting to BARRIER.");
                iconMaterial = Material.BARRIER;
            }

            // Title-case the effect key words, e.g. "night_vision" -> "Night Vision"
            String displayName = ChatColor.GOLD + Arrays.stream(effectConfig.getEffectKey().replace("_", " ").split("\\s+"))
                               .map(word -> word.isEmpty() ? "" : Character.toUpperCase(word.charAt(0)) + word.substring(1).toLowerCase() + " ")
                               .collect(Collectors.joining()).trim();

            ItemStack icon = createMenuItem(player.getUniqueId(), iconMaterial, displayName, effectKey);
            int slot = effectConfig.getSlot();

            // A slot outside 0 to size-1 goes to the first free slot instead. If two effects share
            // a valid slot, the later one in iteration order replaces the earlier.
            if (slot >= 0 && slot < inv.getSize()) {
                inv.setItem(slot, icon);
            } else {
                plugin.getLogger().warning("Invalid slot " + slot + " for effect " + effectConfig.getPotionEffectType().getName() + ". Adding to first available.");
                inv.addItem(icon);
            }
        }
        player.openInventory(inv);
    }

    /**
     * The lore shows either "Currently Selected" or a prompt, depending on whether effectKey
     * equals the player's stored selection.
     */
    private ItemStack createMenuItem(UUID playerUuid, Material material, String displayName, String effectKey) {
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();
        // getItemMeta is null for materials without meta, such as AIR. In that case the plain
        // stack is returned with no name, lore or key tag.
        if (meta != null) {
            meta.setDisplayName(displayName);

            List<String> lore = new ArrayList<>();
            // Looked up once per icon. When no selection is stored, no icon is marked as selected.
            String selectedEffectKey = playerDataManager.getSelectedEffect(playerUuid);

            if (effectKey.equals(selectedEffectKey)) {
                lore.add(ChatColor.GREEN + "Currently Selected");
            } else {
                lore.add(ChatColor.YELLOW + "Click to select this effect!");
            }
            meta.setLore(lore);

            meta.getPersistentDataContainer().set(effectKeyNamespacedKey, PersistentDataType.STRING, effectKey);

            // getItemMeta hands out a copy, so edits only reach the item when the meta is written
            // back.
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /**
     * Exposes the same key instance that the tags were written with, so readers look up the
     * matching entry.
     */
    public final NamespacedKey getEffectKeyNamespacedKey() {
        return effectKeyNamespacedKey;
    }
}
