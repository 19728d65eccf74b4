// Stand-in for the server's API (stubs/, left out of the plugin jar): an entity is damaged by a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
    /**
     * The damager is dropped; Bukkit's event returns it from getDamager.
     */
    public EntityDamageByBlockEvent(Block damager, Entity damagee) {
        super(damagee);
    }
}
