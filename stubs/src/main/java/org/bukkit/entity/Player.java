// Stand-in for the Bukkit server API: a player, with what it keeps and what it does (held slot, clicks, drops).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity {

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private boolean glowing;
    private InventoryView openInventory;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    /** The same name always gives the same id, as an offline-mode server does. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers as the permission's default in plugin.yml says: true, false, op or not op. */
    @Override
    public boolean hasPermission(String permission) {
        return switch (Bukkit.getPluginManager().getPermissionDefault(permission)) {
            case "true" -> true;
            case "not op" -> !op;
            case "op" -> op;
            default -> false;
        };
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        potionEffects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return potionEffects.values();
    }

    public void openInventory(Inventory top) {
        openInventory = new InventoryView(top);
    }

    public void closeInventory() {
        openInventory = null;
    }

    /** The open inventory, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /** The event fires before the held slot changes. */
    public void changeHeldSlot(int slot) {
        Bukkit.getPluginManager().callEvent(new PlayerItemHeldEvent(this));
        inventory.setHeldItemSlot(slot);
    }

    public void interact(Action action, EquipmentSlot hand) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(this, action, hand));
    }

    public void dropHeldItem() {
        ItemStack held = inventory.getItemInMainHand();
        if (held != null) {
            inventory.setItem(inventory.getHeldItemSlot(), null);
            Bukkit.getPluginManager().callEvent(new PlayerDropItemEvent(this, new Item(held)));
        }
    }

    /** A click that no listener cancels picks the item up out of the slot. */
    public void clickSlot(int slot) {
        Inventory top = openInventory.getTopInventory();
        InventoryClickEvent event = new InventoryClickEvent(openInventory, this, top.getItem(slot));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            top.setItem(slot, null);
        }
    }
}
