// Stand-in for the Bukkit server API: the server itself, started fresh in a folder, with its players.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static final List<Player> onlinePlayers = new ArrayList<>();
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static ScoreboardManager scoreboardManager;

    private Bukkit() {
    }

    /** Starts an empty server whose plug-ins keep their data folders under serverFolder/plugins. */
    public static void start(File serverFolder) {
        onlinePlayers.clear();
        pluginManager = new PluginManager(new File(serverFolder, "plugins"));
        scheduler = new BukkitScheduler();
        scoreboardManager = new ScoreboardManager();
    }

    public static void stop() {
        pluginManager.disablePlugins();
    }

    public static void join(Player player) {
        onlinePlayers.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public static void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player);
    }

    /** Hands a typed command line to the plug-in that declares its command; false when none does. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }

    public static Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(onlinePlayers);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /**
     * The owner is ignored and the inventory keeps only its size and title, whereas Bukkit records
     * the owner as the inventory's holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        if (size <= 0 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for a chest inventory must be a multiple of 9 up to 54, not " + size);
        }
        return new Inventory(size, title);
    }
}
