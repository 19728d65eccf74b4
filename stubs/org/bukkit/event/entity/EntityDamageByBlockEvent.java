// Stand-in for the server's API (stubs/, left out of the plugin jar): an entity is damaged by a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
    private final Block damager;

    public EntityDamageByBlockEvent(Block damager, Entity damagee) {
        super(damagee);
        this.damager = damager;
    }

    public Block getDamager() {
        return damager;
    }
}
