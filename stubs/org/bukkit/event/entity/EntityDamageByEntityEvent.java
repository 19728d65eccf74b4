// Stand-in for the server's API (stubs/, left out of the plugin jar): an entity is damaged by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    /**
     * The damager is dropped; Bukkit's event returns it from getDamager.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        super(damagee);
    }
}
