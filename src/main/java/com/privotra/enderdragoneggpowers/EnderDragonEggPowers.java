/*
 * Runs the plugin's lifecycle and decides who holds egg powers. On enable it loads the config,
 * builds the player-data, effect, egg and menu managers, and prepares a shared main-scoreboard
 * team that colours the glow of egg holders. It then registers the listeners and the reload
 * command, and scans players who are already online. checkPlayerInventory does the main work: it
 * looks for a plugin-marked dragon egg and uses the hasPower map to grant effects once when a
 * player gains an egg, or to strip effects, glow and team entry when the egg is lost. Reload
 * re-reads the glow settings and asks the effect and player-data managers to reload. Disable saves
 * player data and clears every online player.
 */
package com.privotra.enderdragoneggpowers;

import com.privotra.enderdragoneggpowers.gui.EggEffectMenu;
import com.privotra.enderdragoneggpowers.listeners.EggDropListener;
import com.privotra.enderdragoneggpowers.listeners.EggInteractListener;
import com.privotra.enderdragoneggpowers.listeners.EggMenuListener;
import com.privotra.enderdragoneggpowers.managers.EffectManager;
import com.privotra.enderdragoneggpowers.managers.EggManager;
import com.privotra.enderdragoneggpowers.managers.PlayerDataManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class EnderDragonEggPowers extends JavaPlugin {

    /**
     * Records, per player UUID, whether effects are currently applied. checkPlayerInventory uses
     * it to detect changes, so effects are applied once per gain rather than on every check.
     * PlayerListener removes the entry on quit.
     */
    public final Map<UUID, Boolean> hasPower = new HashMap<>();

    /**
     * Read by checkPlayerInventory on each call, so a reload takes effect for a holder at their
     * next check.
     */
    public boolean glowEnabled;
    private ChatColor glowColor;
    public Scoreboard scoreboard;
    public Team glowTeam;

    private EggManager eggManager;
    private EffectManager effectManager;
    private PlayerDataManager playerDataManager;
    private EggEffectMenu eggEffectMenu;

    @Override
    public void onEnable() {
        getLogger().info("EnderDragonEggPowersPlugin has been enabled!");

        // saveDefaultConfig only writes the bundled config when none exists on disk. reloadConfig
        // then reads the file that is actually there.
        saveDefaultConfig();
        reloadConfig();

        // PlayerDataManager comes first because the effect manager and the menu take it. All
        // managers must exist before the listeners are registered, since PlayerListener reads
        // them through getters.
        this.playerDataManager = new PlayerDataManager(this);
        this.effectManager = new EffectManager(this, playerDataManager);
        this.eggManager = new EggManager(this);
        this.eggEffectMenu = new EggEffectMenu(this, effectManager, playerDataManager);

        // The team lives on the main scoreboard, which persists across restarts, and onDisable
        // unregisters it only when it is empty. Looking it up before registering avoids
        // registerNewTeam throwing on a name that already exists.
        scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        glowTeam = scoreboard.getTeam("enderEggGlowTeam");

        if (glowTeam == null) {
            glowTeam = scoreboard.registerNewTeam("enderEggGlowTeam");
        }

        // NEVER turns off pushing between team members, so glowing holders do not shove each
        // other.
        glowTeam.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
        glowTeam.setCanSeeFriendlyInvisibles(true);
        glowTeam.setAllowFriendlyFire(true);

        // A missing key counts as enabled. When glow is disabled at startup, the team's colour and
        // name-tag option are left as they already were on the scoreboard.
        glowEnabled = getConfig().getBoolean("glow.enabled", true);
        if (glowEnabled) {
            try {
                // Upper-casing lets lowercase config values match ChatColor constants, e.g.
                // "dark_purple" becomes DARK_PURPLE. Any name without a matching constant falls
                // back to WHITE.
                String colorName = getConfig().getString("glow.color", "WHITE").toUpperCase();
                glowColor = ChatColor.valueOf(colorName);
            } catch (IllegalArgumentException e) {
                getLogger().warning("Invalid glow color in config.yml: " + getConfig().getString("glow.color") + ". Defaulting to WHITE.");
                glowColor = ChatColor.WHITE;
            }
            glowTeam.setColor(glowColor);
            glowTeam.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.ALWAYS);
        }

        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new EggDropListener(this, eggManager, effectManager), this);
        Bukkit.getPluginManager().registerEvents(new EggInteractListener(this, eggManager, eggEffectMenu), this);
        Bukkit.getPluginManager().registerEvents(new EggMenuListener(this, effectManager, playerDataManager, eggEffectMenu), this);

        // getCommand returns null when the command is not declared in plugin.yml, so the executor
        // is only set when it is.
        if (this.getCommand("eggpowersreload") != null) {
            this.getCommand("eggpowersreload").setExecutor(this);
        } else {
            getLogger().warning("Command eggpowersreload is missing from plugin.yml");
        }

        // Players who were already online when the plugin enabled get no join event, so they are
        // checked here.
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkPlayerInventory(player);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("EnderDragonEggPowersPlugin has been disabled!");
        // Data is saved before the per-player cleanup below.
        playerDataManager.savePlayerData();

        for (Player player : Bukkit.getOnlinePlayers()) {
            effectManager.removeEffects(player);
            if (glowTeam != null && glowTeam.hasEntry(player.getName())) {
                glowTeam.removeEntry(player.getName());
            }
            player.setGlowing(false);
        }

        // The team is unregistered only when no entries remain. Names added for players who are
        // now offline keep it registered, and onEnable will find and reuse it.
        if (glowTeam != null && glowTeam.getEntries().isEmpty()) {
            glowTeam.unregister();
        }
    }

    /**
     * Unlike onEnable, this reads the colour even when glow is disabled, and when disabled it
     * resets the team to WHITE and hides name tags. Players' glowing flags are not changed here;
     * each one changes at that player's next checkPlayerInventory call.
     */
    private void reloadPluginConfig() {
        reloadConfig();

        glowEnabled = getConfig().getBoolean("glow.enabled", true);
        try {
            String colorName = getConfig().getString("glow.color", "WHITE").toUpperCase();
            glowColor = ChatColor.valueOf(colorName);
        } catch (IllegalArgumentException e) {
            getLogger().warning("Invalid glow color in config.yml: " + getConfig().getString("glow.color") + ". Defaulting to WHITE.");
            glowColor = ChatColor.WHITE;
        }

        if (glowTeam != null) {
            if (glowEnabled) {
                glowTeam.setColor(glowColor);
                glowTeam.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.ALWAYS);
            } else {
                glowTeam.setColor(ChatColor.WHITE);
                glowTeam.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.NEVER);
            }
        }

        if (effectManager != null) {
            effectManager.loadEffectsConfig();
        }
        if (playerDataManager != null) {
            playerDataManager.loadPlayerData();
        }
    }

    /**
     * The result is true if any slot, or either hand, holds a DRAGON_EGG that
     * EggManager.isDragonEgg accepts. Plain, unmarked eggs do not count.
     */
    public void checkPlayerInventory(Player player) {
        boolean foundPluginEgg = false;
        // getContents returns null for empty slots, hence the null check. Checking the material
        // first means isDragonEgg only sees dragon eggs.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.DRAGON_EGG && EggManager.isDragonEgg(item)) {
                foundPluginEgg = true;
            }
        }
        if (player.getInventory().getItemInOffHand() != null && player.getInventory().getItemInOffHand().getType() == Material.DRAGON_EGG) {
            if (EggManager.isDragonEgg(player.getInventory().getItemInOffHand())) {
                foundPluginEgg = true;
            }
        }
        if (player.getInventory().getItemInMainHand() != null && player.getInventory().getItemInMainHand().getType() == Material.DRAGON_EGG) {
            if (EggManager.isDragonEgg(player.getInventory().getItemInMainHand())) {
                foundPluginEgg = true;
            }
        }

        // While an egg is held, the glow and team entry are refreshed on every call, and cleared
        // when glow is disabled. Effects are applied only on the false-to-true transition.
        if (foundPluginEgg) {
            if (glowEnabled) {
                if (glowTeam != null && !glowTeam.hasEntry(player.getName())) {
                    glowTeam.addEntry(player.getName());
                }
                player.setGlowing(true);
            } else {
                if (glowTeam != null && glowTeam.hasEntry(player.getName())) {
                    glowTeam.removeEntry(player.getName());
                }
                player.setGlowing(false);
            }
            // getOrDefault treats unknown players as powerless. Example: on the first check with
            // an egg, the lookup is missing, so it reads false, the effect is applied and true is
            // stored; on the next check it reads true and is skipped.
            if (!hasPower.getOrDefault(player.getUniqueId(), false)) {
                effectManager.applySelectedEffect(player);
                hasPower.put(player.getUniqueId(), true);
                getLogger().info(player.getName() + " now has Ender Dragon Egg powers!");
            }
        } else {
            // Only players recorded as powered are cleaned up. A player who never had powers is
            // not touched, so their glow is not reset here.
            if (hasPower.getOrDefault(player.getUniqueId(), false)) {
                effectManager.removeEffects(player);
                if (glowTeam != null && glowTeam.hasEntry(player.getName())) {
                    glowTeam.removeEntry(player.getName());
                }
                player.setGlowing(false);
                hasPower.put(player.getUniqueId(), false);
                getLogger().info(player.getName() + " lost Ender Dragon Egg powers!");
            }
        }
    }

    /**
     * Both permission branches return true so Bukkit does not print the usage message. false is
     * returned only for other commands routed to this executor.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("eggpowersreload")) {
            if (sender.hasPermission("enderdragoneggpowers.reload")) {
                reloadPluginConfig();
                sender.sendMessage(ChatColor.GREEN + "EnderDragonEggPowers configuration reloaded.");
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                return true;
            }
        }
        return false;
    }

    /**
     * These return null until onEnable has assigned the managers.
     */
    public EggManager getEggManager() { return eggManager; }
    public EffectManager getEffectManager() { return effectManager; }
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public EggEffectMenu getEggEffectMenu() { return eggEffectMenu; }
}
