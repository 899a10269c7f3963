/*
 * Keeps each player's selected effect id and last switch time in two in-memory maps. These are
 * backed by playerdata.yml in the plugin data folder, under the players and cooldowns sections
 * keyed by UUID string. loadPlayerData replaces both maps from the file and rereads the cooldown
 * length from the main config; savePlayerData rewrites both sections from the maps. The setters
 * change only memory, so a save must follow them for a change to reach disk. Cooldown checks
 * compare whole seconds of wall-clock time against the configured length.
 */
package com.privotra.enderdragoneggpowers.managers;

import com.privotra.enderdragoneggpowers.EnderDragonEggPowers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final EnderDragonEggPowers plugin;
    private final File playerDataFile;
    private YamlConfiguration playerDataConfig;
    private final Map<UUID, String> playerSelectedEffects = new HashMap<>();
    /**
     * Values are epoch seconds, not milliseconds; the cooldown methods and recordEffectSwitch each
     * divide currentTimeMillis by 1000.
     */
    private final Map<UUID, Long> lastEffectSwitchTime = new HashMap<>();
    private int effectCooldownSeconds;

    public PlayerDataManager(EnderDragonEggPowers plugin) {
        this.plugin = plugin;
        this.playerDataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        loadPlayerData(); // Initial load
    }

    /**
     * Rereads the cooldown length on each call: egg-menu.switch-cooldown-seconds takes priority
     * over effect_cooldown_seconds, and 5 is used when neither is set. It then rebuilds both maps
     * from disk, discarding any unsaved in-memory changes.
     */
    public final void loadPlayerData() {
        // Load cooldown setting from main config
        this.effectCooldownSeconds = plugin.getConfig().getInt("egg-menu.switch-cooldown-seconds",
                                                              plugin.getConfig().getInt("effect_cooldown_seconds", 5)); // check both new and old config paths

        // A missing file is created empty before loading; if creation fails, the error is logged
        // and loading still goes ahead.
        if (!playerDataFile.exists()) {
            try {
                playerDataFile.getParentFile().mkdirs(); // Ensure data folder exists
                playerDataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create playerdata.yml", e);
            }
        }
        playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);

        // Load selected effects
        playerSelectedEffects.clear();
        ConfigurationSection playersSection = playerDataConfig.getConfigurationSection("players");
        if (playersSection != null) {
            for (String uuidString : playersSection.getKeys(false)) {
                try {
                    // Keys that are not valid UUIDs throw IllegalArgumentException and are skipped
                    // with a warning, while the rest of the section still loads.
                    UUID playerUUID = UUID.fromString(uuidString);
                    String effectName = playersSection.getString(uuidString);
                    // Lower-casing puts ids read from the file into the same form that
                    // setSelectedEffect stores.
                    playerSelectedEffects.put(playerUUID, effectName.toLowerCase()); // Store as lowercase for consistency
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid UUID in playerdata.yml: " + uuidString);
                }
            }
        }
        plugin.getLogger().info("Loaded " + playerSelectedEffects.size() + " player selected effects.");

        // Load cooldowns
        lastEffectSwitchTime.clear();
        ConfigurationSection cooldownsSection = playerDataConfig.getConfigurationSection("cooldowns");
        if (cooldownsSection != null) {
            for (String uuidString : cooldownsSection.getKeys(false)) {
                try {
                    UUID playerUUID = UUID.fromString(uuidString);
                    // Each value is the epoch second of the player's last switch, as written by
                    // recordEffectSwitch.
                    long lastSwitch = cooldownsSection.getLong(uuidString);
                    lastEffectSwitchTime.put(playerUUID, lastSwitch);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid UUID in playerdata.yml cooldowns section: " + uuidString);
                }
            }
        }
    }

    public final void savePlayerData() {
        // Save selected effects
        playerDataConfig.set("players", null); // Clear old data
        // The section is dropped and recreated, so any player absent from the map is also absent
        // from the file after the save.
        ConfigurationSection playersSection = playerDataConfig.createSection("players");
        for (Map.Entry<UUID, String> entry : playerSelectedEffects.entrySet()) {
            playersSection.set(entry.getKey().toString(), entry.getValue());
        }

        // Save cooldowns
        playerDataConfig.set("cooldowns", null); // Clear old data
        ConfigurationSection cooldownsSection = playerDataConfig.createSection("cooldowns");
        for (Map.Entry<UUID, Long> entry : lastEffectSwitchTime.entrySet()) {
            cooldownsSection.set(entry.getKey().toString(), entry.getValue());
        }

        try {
            // A failed save is only logged; the maps keep their contents, so a later save can
            // still write them.
            playerDataConfig.save(playerDataFile);
            plugin.getLogger().info("Saved " + playerSelectedEffects.size() + " player selected effects and " + lastEffectSwitchTime.size() + " cooldowns.");
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save playerdata.yml", e);
        }
    }

    public final String getSelectedEffect(UUID playerUUID) {
        return playerSelectedEffects.get(playerUUID);
    }

    public final void setSelectedEffect(UUID playerUUID, String effectKey) {
        playerSelectedEffects.put(playerUUID, effectKey.toLowerCase());
    }

    public final boolean canSwitchEffect(UUID playerUUID) {
        // A player with no recorded switch counts as having last switched at epoch zero, so the
        // elapsed time is huge and the switch is allowed.
        long lastSwitch = lastEffectSwitchTime.getOrDefault(playerUUID, 0L);
        long currentTime = System.currentTimeMillis() / 1000L; // Current time in seconds
        // The comparison is inclusive: with a 5-second cooldown and a switch at second 1000,
        // switching is allowed again from second 1005.
        return (currentTime - lastSwitch) >= effectCooldownSeconds;
    }

    public final void recordEffectSwitch(UUID playerUUID) {
        lastEffectSwitchTime.put(playerUUID, System.currentTimeMillis() / 1000L);
    }

    public final long getRemainingCooldown(UUID playerUUID) {
        long lastSwitch = lastEffectSwitchTime.getOrDefault(playerUUID, 0L);
        long currentTime = System.currentTimeMillis() / 1000L;
        long timeElapsed = currentTime - lastSwitch;
        // Clamped at zero, so a player past the cooldown, or one never recorded, gets 0 rather
        // than a negative count.
        return Math.max(0, effectCooldownSeconds - timeElapsed);
    }
}
