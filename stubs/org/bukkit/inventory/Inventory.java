// Stand-in for the server's API (stubs/, left out of the plugin jar): a set of item slots.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    /**
     * Every slot, null where it is empty.
     */
    ItemStack[] getContents();

    /**
     * The slots that addItem fills, null where it is empty.
     */
    ItemStack[] getStorageContents();

    /**
     * Fills similar stacks first, then empty slots; returns what did not fit, by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
