// Stand-in for the server's API (stubs/, left out of the plugin jar): an item dropped in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
