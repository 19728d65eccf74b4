// Stand-in for the server's API (stubs/, left out of the plugin jar): an armour stand.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    void setVisible(boolean visible);

    boolean isVisible();

    void setBasePlate(boolean basePlate);

    boolean hasBasePlate();
}
