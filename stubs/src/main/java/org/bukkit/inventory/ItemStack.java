// Stand-in for the Bukkit server API: an item of a type, with the meta set on it.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** Null for AIR; otherwise the item's meta, or a new one that stays only once setItemMeta is given it. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta != null ? meta : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }
}
