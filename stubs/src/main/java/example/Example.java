// Stand-in for a Bukkit server's run: starts the stand-in in ./server, loads the plug-in jar named by the first
// argument through its plugin.yml, acts as one player would, and prints after each step what the player has.
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Team;

public final class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Bukkit.start(new File("server"));
        Bukkit.getPluginManager().loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Example.class.getClassLoader()));
        Player player = new Player("Steve", true);
        player.getInventory().setItem(1, new ItemStack(Material.DRAGON_EGG));
        Bukkit.join(player);
        show("Steve joins with a dragon egg in hotbar slot 1", player);
        player.changeHeldSlot(1);
        // Scheduled tasks run only when tick is called here, so this call is what lets a task
        // queued by the held-slot change run; a Bukkit server advances its scheduler on its own
        // each tick.
        Bukkit.getScheduler().tick();
        show("Steve holds the egg (a tick after the held slot changed)", player);
        player.interact(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        show("Steve right-clicks the air", player);
        player.clickSlot(13);
        show("Steve clicks the icon in slot 13", player);
        Bukkit.dispatchCommand(player, "/eggpowersreload");
        show("Steve, an operator, runs /eggpowersreload", player);
        player.dropHeldItem();
        show("Steve drops the egg", player);
        Bukkit.quit(player);
        show("Steve quits", player);
        Bukkit.stop();
        show("The server stops", player);
    }

    private static void show(String step, Player player) {
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("enderEggGlowTeam");
        List<String> effects = new ArrayList<>();
        for (PotionEffect effect : player.getActivePotionEffects()) {
            effects.add(effect.getType().getName() + " " + (effect.getAmplifier() + 1));
        }
        System.out.println("== " + step);
        System.out.println("   glowing: " + player.isGlowing() + ", glow team: "
                + (team == null ? "none" : team.getColor().name() + (team.hasEntry(player.getName()) ? ", a member" : ", not a member")));
        System.out.println("   potion effects: " + effects);
        System.out.println("   messages: " + player.getMessages());
        player.getMessages().clear();
        if (player.getOpenInventory() != null) {
            Inventory menu = player.getOpenInventory().getTopInventory();
            System.out.println("   open menu: " + player.getOpenInventory().getTitle());
            for (int slot = 0; slot < menu.getSize(); slot++) {
                ItemStack icon = menu.getItem(slot);
                if (icon != null) {
                    System.out.println("     slot " + slot + ": " + icon.getType() + " " + icon.getItemMeta().getDisplayName() + " " + icon.getItemMeta().getLore());
                }
            }
        }
    }
}
