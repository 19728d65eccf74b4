// Stand-in for the server's API (stubs/, left out of the plugin jar): a player's inventory and hands.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /**
     * The held slot's stack itself, or an AIR stack when the slot is empty.
     */
    ItemStack getItemInMainHand();

    ItemStack getItemInOffHand();

    void setItemInMainHand(ItemStack item);
}
