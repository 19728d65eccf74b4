// Stand-in for the server's API (stubs/, left out of the plugin jar): an entity with equipment and health.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    EntityEquipment getEquipment();

    void setCanPickupItems(boolean pickup);

    void setRemoveWhenFarAway(boolean remove);

    void damage(double amount);
}
