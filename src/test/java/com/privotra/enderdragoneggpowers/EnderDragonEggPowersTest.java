/*
 * Drives the plug-in end to end through the org.bukkit classes on the test classpath. Each test
 * starts an empty server in a fresh temporary folder and loads the plug-in with enable(). It then
 * joins players, clicks, drops items, changes held slots, ticks the scheduler or dispatches
 * commands. Afterwards it checks glow, the glow team, potion effects, messages, the open menu and
 * the data files. Files written before enable() are read at load, while later edits take effect
 * only through the reload command or a restart in the same folder.
 */
package com.privotra.enderdragoneggpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server loads it from its plugin.yml, and acts as players do.
 */
class EnderDragonEggPowersTest {

    @TempDir
    File serverFolder;

    /**
     * Not an operator, so the reload command is refused to him. His id is derived from the name
     * alone, so a fresh Player named Steve finds the same saved choice after a restart.
     */
    private final Player steve = new Player("Steve", false);

    @BeforeEach
    void startServer() {
        Bukkit.start(serverFolder);
    }

    private void enable() throws Exception {
        // Uses the test class loader, the same one that resolves /config.yml in configure, so the
        // plug-in classes and resources built for the tests are what gets loaded.
        Bukkit.getPluginManager().loadPlugin(getClass().getClassLoader());
    }

    private File dataFile(String name) {
        return new File(serverFolder, "plugins/EnderDragonEggPowers/" + name);
    }

    /** Sets paths of config.yml in the data folder, which starts as the shipped one. */
    private void configure(Object... pathsAndValues) throws Exception {
        File file = dataFile("config.yml");
        // The shipped file is copied only when none exists yet. Once enable() has saved
        // config.yml, edits go onto the current file and add up, so glow.enabled=false in the
        // reload test lands on top of the gold colour.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Files.copy(Path.of(getClass().getResource("/config.yml").toURI()), file.toPath());
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Arguments alternate path and value: ("glow.color", "gold",
        // "effects.night_vision.enabled", false) sets one path at i = 0 and another at i = 2. An
        // odd count fails on the missing value.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(file);
    }

    private Player joinWithEgg(Player player) {
        // Slot 0 is the held slot until changeHeldSlot runs, so dropHeldItem and main-hand
        // right-clicks reach the egg. The egg goes in before join so the join handler already sees
        // it.
        player.getInventory().setItem(0, new ItemStack(Material.DRAGON_EGG));
        Bukkit.join(player);
        return player;
    }

    private Team team() {
        // Looked up by name on each call, so it follows the plug-in creating or removing the team,
        // and gives null once the plug-in is disabled.
        return Bukkit.getScoreboardManager().getMainScoreboard().getTeam("enderEggGlowTeam");
    }

    private static Map<PotionEffectType, Integer> effects(Player player) {
        // Amplifiers count from 0, so SPEED mapped to 1 is Speed II and FIRE_RESISTANCE mapped to
        // 0 is level I.
        return player.getActivePotionEffects().stream().collect(Collectors.toMap(PotionEffect::getType, PotionEffect::getAmplifier));
    }

    private static Map<Integer, Material> icons(Player player) {
        // Empty slots are left out, so the map lists icons only. A menu must be open, since
        // getOpenInventory() is null otherwise.
        Inventory menu = player.getOpenInventory().getTopInventory();
        Map<Integer, Material> icons = new TreeMap<>();
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null) {
                icons.put(slot, menu.getItem(slot).getType());
            }
        }
        return icons;
    }

    private void assertNoPowers(Player player) {
        assertFalse(player.isGlowing());
        assertEquals(Map.of(), effects(player));
        assertFalse(team().hasEntry(player.getName()));
    }

    @Test
    void enablingSetsUpAndDisablingTearsDown() throws Exception {
        // Steve is online before the plug-in loads, so enabling must give powers to players
        // already on the server.
        joinWithEgg(steve);
        enable();
        assertTrue(dataFile("config.yml").isFile());
        assertEquals(ChatColor.DARK_PURPLE, team().getColor());
        assertTrue(steve.isGlowing());
        assertEquals(Map.of(PotionEffectType.SPEED, 1), effects(steve));

        // Stopping disables the plug-in, which must save playerdata.yml and take glow, effects and
        // the team away.
        Bukkit.stop();
        assertNotNull(YamlConfiguration.loadConfiguration(dataFile("playerdata.yml")).getConfigurationSection("players"));
        assertFalse(steve.isGlowing());
        assertEquals(Map.of(), effects(steve));
        assertNull(team());
    }

    @Test
    void anEggAnywhereInTheInventoryGivesGlowAndEffectUntilItIsGone() throws Exception {
        enable();
        // Slot 20 is outside the hotbar, yet the egg still counts.
        steve.getInventory().setItem(20, new ItemStack(Material.DRAGON_EGG));
        Bukkit.join(steve);
        assertTrue(steve.isGlowing());
        assertTrue(team().hasEntry("Steve"));
        assertEquals(Map.of(PotionEffectType.SPEED, 1), effects(steve));

        steve.getInventory().setItem(20, null);
        // Powers are not removed the moment the held slot changes; the test expects them gone only
        // after one scheduler tick.
        steve.changeHeldSlot(3);
        assertTrue(steve.isGlowing());
        Bukkit.getScheduler().tick();
        assertNoPowers(steve);
    }

    @Test
    void quittingTakesPowersAwayAndRejoiningGivesThemBack() throws Exception {
        enable();
        joinWithEgg(steve);
        Bukkit.quit(steve);
        assertNoPowers(steve);

        Bukkit.join(steve);
        assertTrue(steve.isGlowing());
        assertEquals(Map.of(PotionEffectType.SPEED, 1), effects(steve));
    }

    @Test
    void droppingTheEggRemovesPowersWithTheConfiguredMessage() throws Exception {
        enable();
        joinWithEgg(steve).dropHeldItem();
        assertNoPowers(steve);
        assertEquals(List.of(ChatColor.RED + "Your Dragon Egg effects were removed because you dropped the egg."), steve.getMessages());
    }

    @Test
    void rightClickingWithTheEggOpensTheMenuMarkingTheCurrentChoice() throws Exception {
        // Written before enable() so the saved night_vision choice, keyed by Steve's name-derived
        // id, is read at load.
        dataFile("").mkdirs();
        Files.writeString(dataFile("playerdata.yml").toPath(), "players:\n  " + steve.getUniqueId() + ": night_vision\n");
        enable();
        joinWithEgg(steve).interact(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND);

        assertEquals(ChatColor.DARK_PURPLE + "Dragon Egg Effects", steve.getOpenInventory().getTitle());
        assertEquals(27, steve.getOpenInventory().getTopInventory().getSize());
        // The menu has 27 slots with icons only at 11, 13 and 15. The saved choice gets the
        // Currently Selected lore and the others the click hint.
        assertEquals(Map.of(11, Material.SUGAR, 13, Material.GOLDEN_CARROT, 15, Material.MAGMA_CREAM), icons(steve));
        ItemMeta nightVision = steve.getOpenInventory().getTopInventory().getItem(13).getItemMeta();
        assertEquals(ChatColor.GOLD + "Night Vision", nightVision.getDisplayName());
        assertEquals(List.of(ChatColor.GREEN + "Currently Selected"), nightVision.getLore());
        assertEquals(List.of(ChatColor.YELLOW + "Click to select this effect!"), steve.getOpenInventory().getTopInventory().getItem(11).getItemMeta().getLore());
    }

    @Test
    void clickingAnIconSavesAppliesAndConfirmsTheChoice() throws Exception {
        enable();
        joinWithEgg(steve).interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        steve.clickSlot(15);

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("playerdata.yml"));
        assertEquals("fire_resistance", saved.getString("players." + steve.getUniqueId()));
        assertTrue(saved.getLong("cooldowns." + steve.getUniqueId()) > 0);
        // The chosen effect replaces the default Speed II rather than adding to it.
        assertEquals(Map.of(PotionEffectType.FIRE_RESISTANCE, 0), effects(steve));
        assertNull(steve.getOpenInventory());
        assertEquals(List.of(ChatColor.GREEN + "Selected effect: Fire Resistance"), steve.getMessages());
    }

    @Test
    void reloadTakesTheEditedFilesOnlyWithPermission() throws Exception {
        enable();
        joinWithEgg(steve);
        // Edited after enable(), so these changes must stay unseen until the reload command runs.
        configure("glow.color", "gold", "effects.night_vision.enabled", false);
        Files.writeString(dataFile("playerdata.yml").toPath(), "players:\n  " + steve.getUniqueId() + ": fire_resistance\n");

        Bukkit.dispatchCommand(steve, "/eggpowersreload");
        assertEquals(List.of(ChatColor.RED + "You do not have permission to use this command."), steve.getMessages());
        assertEquals(ChatColor.DARK_PURPLE, team().getColor());

        Player operator = new Player("Alex", true);
        Bukkit.dispatchCommand(operator, "/eggpowersreload");
        assertEquals(List.of(ChatColor.GREEN + "EnderDragonEggPowers configuration reloaded."), operator.getMessages());
        assertEquals(ChatColor.GOLD, team().getColor());
        steve.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        // With night_vision disabled, its slot 13 icon is gone. The edited playerdata.yml marks
        // fire_resistance in slot 15 as selected.
        assertEquals(Map.of(11, Material.SUGAR, 15, Material.MAGMA_CREAM), icons(steve));
        assertEquals(List.of(ChatColor.GREEN + "Currently Selected"), steve.getOpenInventory().getTopInventory().getItem(15).getItemMeta().getLore());

        configure("glow.enabled", false);
        Bukkit.dispatchCommand(operator, "/eggpowersreload");
        // The held-slot change and a tick make the plug-in check Steve again under the reloaded
        // settings, which take away his glow and team entry.
        steve.changeHeldSlot(1);
        Bukkit.getScheduler().tick();
        assertFalse(steve.isGlowing());
        assertFalse(team().hasEntry(steve.getName()));
    }

    @Test
    void choiceAndCooldownSurviveARestart() throws Exception {
        enable();
        joinWithEgg(steve).interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        steve.clickSlot(13);
        Bukkit.stop();

        Bukkit.start(serverFolder);
        enable();
        // A new Player object with the same name has the same id, so the saved night_vision choice
        // replaces the default Speed II on join.
        Player again = joinWithEgg(new Player("Steve", false));
        assertEquals(Map.of(PotionEffectType.NIGHT_VISION, 0), effects(again));

        again.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        again.clickSlot(11);
        assertEquals(Map.of(PotionEffectType.NIGHT_VISION, 0), effects(again));
        // The switch to speed is refused inside the cooldown, and the menu still closes. [45]
        // accepts a remaining time of 4 or 5 seconds, and the message list is shown if the match
        // fails.
        assertTrue(again.getMessages().get(0).matches(ChatColor.RED + "You must wait [45] seconds before switching effects again\\."), again.getMessages().toString());
        assertNull(again.getOpenInventory());
    }

    @Test
    void configFallsBackOnUnknownNamesAndLeavesDisabledEffectsOut() throws Exception {
        configure("glow.color", "not_a_colour",
                "effects.not_a_potion", Map.of("enabled", true, "icon", "SUGAR", "slot", 1),
                "effects.night_vision.enabled", false,
                "egg-menu.default-effect", "night_vision",
                "effects.fire_resistance.icon", "not_an_item",
                "effects.fire_resistance.slot", 99);
        enable();
        joinWithEgg(steve).interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);

        // An unknown colour falls back to white. The default effect is disabled, so Steve glows
        // without any potion effect.
        assertEquals(ChatColor.WHITE, team().getColor());
        assertTrue(steve.isGlowing());
        assertEquals(Map.of(), effects(steve));
        // The unknown potion entry and the disabled night_vision get no icon. fire_resistance
        // keeps one, with BARRIER for its unknown item and slot 0 for the out-of-range slot 99.
        assertEquals(Map.of(0, Material.BARRIER, 11, Material.SUGAR), icons(steve));
    }

    @Test
    void onlyARightClickWithTheEggInTheMainHandOpensTheMenu() throws Exception {
        enable();
        // A left click, an off-hand right click and a right click after the held slot moves off
        // the egg in slot 0 must all leave the menu closed.
        joinWithEgg(steve).interact(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
        assertNull(steve.getOpenInventory());
        steve.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND);
        assertNull(steve.getOpenInventory());
        steve.changeHeldSlot(1);
        steve.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        assertNull(steve.getOpenInventory());
    }

    @Test
    void clicksOutsideTheMenuOrOnUntaggedItemsChangeNothing() throws Exception {
        enable();
        joinWithEgg(steve);
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, new ItemStack(Material.SUGAR));
        steve.openInventory(chest);
        // In an inventory that is not the plug-in's menu the click goes through, so the item is
        // taken out of the slot.
        steve.clickSlot(0);
        assertNull(chest.getItem(0));

        steve.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        ItemStack untagged = new ItemStack(Material.SUGAR);
        ItemMeta meta = untagged.getItemMeta();
        meta.setDisplayName("Sugar");
        untagged.setItemMeta(meta);
        steve.getOpenInventory().getTopInventory().setItem(0, untagged);
        steve.clickSlot(0);
        // The item stays, so the click in the menu was cancelled. Still, the effect stays Speed II
        // and no message is sent.
        assertEquals(untagged, steve.getOpenInventory().getTopInventory().getItem(0));
        assertEquals(Map.of(PotionEffectType.SPEED, 1), effects(steve));
        assertEquals(List.of(), steve.getMessages());
    }
}
