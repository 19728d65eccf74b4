// Stand-in for the server's API (stubs/, left out of the plugin jar): a world and the entities in it.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Only these four of the real World's methods exist here.
 */
public interface World {
    Entity spawnEntity(Location location, EntityType type);

    Block getHighestBlockAt(int x, int z);

    void spawnParticle(Particle particle, Location location, int count);

    Item dropItem(Location location, ItemStack item);
}
