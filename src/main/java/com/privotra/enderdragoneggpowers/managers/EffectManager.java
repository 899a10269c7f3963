/*
 * Holds the potion effects the egg can grant and applies or strips them on players.
 * loadEffectsConfig reads the config's effects section into a map keyed by potion effect type; the
 * constructor calls it, and calling it again rebuilds the map from the current config.
 * applySelectedEffect looks up the player's stored choice in PlayerDataManager, falling back to
 * the configured default. It grants the matching effect only if its config entry exists and is
 * enabled. Removal and application both act only on the types present in this map.
 */
package com.privotra.enderdragoneggpowers.managers;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;
import com.privotra.enderdragoneggpowers.models.EggEffectConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectManager {

    private final EnderDragonEggPowers plugin;
    private final PlayerDataManager playerDataManager;
    /**
     * Keyed by resolved effect type, so two config keys naming the same type, e.g. differing only
     * in case, leave only the one read last.
     */
    private final Map<PotionEffectType, EggEffectConfig> effectConfigs = new HashMap<>();
    private PotionEffectType defaultEffectType;

    public EffectManager(EnderDragonEggPowers plugin, PlayerDataManager playerDataManager) {
        this.plugin = plugin;
        this.playerDataManager = playerDataManager;
        loadEffectsConfig();
    }

    public final void loadEffectsConfig() {
        effectConfigs.clear();
        ConfigurationSection effectsConfigurationSection = plugin.getConfig().getConfigurationSection("effects");
        // With no effects section the map stays empty and the default type is not resolved, so
        // that field keeps its previous value, which is null on the first load.
        if (effectsConfigurationSection == null) {
            plugin.getLogger().warning("Effects section not found in config.yml!");
            return;
        }

        plugin.getLogger().info("Loading effects from config.yml...");
        for (String keyFromConfig : effectsConfigurationSection.getKeys(false)) {
            plugin.getLogger().info("Processing effect key: " + keyFromConfig);
            ConfigurationSection effectConfigSection = effectsConfigurationSection.getConfigurationSection(keyFromConfig);
            if (effectConfigSection == null) {
                plugin.getLogger().warning("Effect section for key " + keyFromConfig + " is null.");
                continue;
            }

            // Keys are matched case-insensitively by upper-casing, e.g. "fire_resistance" resolves
            // to FIRE_RESISTANCE; unknown names are skipped with a warning.
            PotionEffectType potionEffectType = PotionEffectType.getByName(keyFromConfig.toUpperCase());
            if (potionEffectType == null) {
                plugin.getLogger().warning("Unknown potion effect type in config: " + keyFromConfig + ". Skipping.");
                continue;
            }
            plugin.getLogger().info("Resolved PotionEffectType for " + keyFromConfig + ": " + potionEffectType.getName());

            boolean enabled = effectConfigSection.getBoolean("enabled", false);
            int amplifier = effectConfigSection.getInt("amplifier", 0);
            String icon = effectConfigSection.getString("icon", potionEffectType.getName());
            // A missing slot is stored as -1, and a missing icon falls back to the effect type's
            // name.
            int slot = effectConfigSection.getInt("slot", -1);

            // The id is stored lower-cased, the same form in which PlayerDataManager keeps
            // selections.
            EggEffectConfig effectConfig = new EggEffectConfig(keyFromConfig.toLowerCase(), potionEffectType, enabled, amplifier, icon, slot);
            effectConfigs.put(potionEffectType, effectConfig);
            plugin.getLogger().info("Loaded effect: " + potionEffectType.getName() + ", Enabled: " + enabled + ", Amplifier: " + amplifier + ", Icon: " + icon + ", Slot: " + slot);
        }

        // The egg-menu.default-effect path wins; default_effect is read only when that path is
        // absent, and SPEED is used when both are.
        String defaultEffectNameConfig = plugin.getConfig().getString("egg-menu.default-effect", plugin.getConfig().getString("default_effect", "SPEED"));
        this.defaultEffectType = PotionEffectType.getByName(defaultEffectNameConfig.toUpperCase());
        if (this.defaultEffectType == null) {
            plugin.getLogger().warning("Invalid default effect specified in config.yml: " + defaultEffectNameConfig + ". Defaulting to SPEED.");
            this.defaultEffectType = PotionEffectType.SPEED;
        }
    }

    public final void applySelectedEffect(Player player) {
        removeEffects(player); // Always remove before applying new

        String selectedEffectIdentifierFromPlayerData = playerDataManager.getSelectedEffect(player.getUniqueId());
        String effectIdToApply;

        if (selectedEffectIdentifierFromPlayerData != null) {
            effectIdToApply = selectedEffectIdentifierFromPlayerData;
        } else {
            // With no stored selection, the configured default is resolved by name through the
            // same two paths; a default that is disabled or absent from the effects section grants
            // nothing.
            effectIdToApply = plugin.getConfig().getString("egg-menu.default-effect", plugin.getConfig().getString("default_effect", "speed")).toLowerCase();
        }

        // Stored ids are lower case, so they are upper-cased here to resolve against effect type
        // names.
        PotionEffectType effectTypeToApply = PotionEffectType.getByName(effectIdToApply.toUpperCase());

        if (effectTypeToApply == null) {
            plugin.getLogger().warning("Invalid effect key for application: " + effectIdToApply);
            return;
        }

        EggEffectConfig effectToApplyConfig = effectConfigs.get(effectTypeToApply);

        // A selection whose type was removed from config or disabled there grants nothing, and the
        // removal above has already stripped the old effect.
        if (effectToApplyConfig != null && effectToApplyConfig.isEnabled()) {
            // Apply the effect indefinitely with its configured amplifier, without ambient or particles.
            PotionEffect effect = new PotionEffect(
                    effectToApplyConfig.getPotionEffectType(),
                    Integer.MAX_VALUE,
                    effectToApplyConfig.getAmplifier(),
                    false, // ambient
                    false, // particles
                    true   // showIcon
            );
            // A duration of Integer.MAX_VALUE ticks keeps the effect in place until removeEffects
            // or another removal clears it.
            player.addPotionEffect(effect);
        }
    }

    public final void removeEffects(Player player) {
        // Every configured type is removed, enabled or not, so an effect granted before it was
        // disabled in config is still stripped after a reload.
        for (PotionEffectType pet : effectConfigs.keySet()) {
            player.removePotionEffect(pet);
        }
    }

    /**
     * Returns a new map holding only the enabled entries; changing it does not touch the manager's
     * own map.
     */
    public final Map<PotionEffectType, EggEffectConfig> getAllEnabledEffects() {
        return effectConfigs.entrySet().stream()
                .filter(entry -> entry.getValue().isEnabled())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}
