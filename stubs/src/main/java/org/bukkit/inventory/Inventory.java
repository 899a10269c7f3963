// Stand-in for the Bukkit server API: items held by slot.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Puts each item into the first free slot; returns, by argument index, those that found none. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                leftovers.put(i, added[i]);
            } else {
                items[free] = added[i];
            }
        }
        return leftovers;
    }
}
