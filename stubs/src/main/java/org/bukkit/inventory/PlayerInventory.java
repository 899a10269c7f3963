// Stand-in for the Bukkit server API: a player's 36 slots (hotbar 0 to 8), the held slot and the off hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    private int heldItemSlot;
    private ItemStack itemInOffHand;

    public PlayerInventory() {
        super(36, "Inventory");
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        this.heldItemSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public ItemStack getItemInOffHand() {
        return itemInOffHand;
    }

    public void setItemInOffHand(ItemStack item) {
        this.itemInOffHand = item;
    }
}
