// Stand-in for the server's API (stubs/, left out of the plugin jar): what a living entity wears.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);
}
