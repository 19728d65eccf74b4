// Stand-in for the server's API (stubs/, left out of the plugin jar): anything that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    EntityType getType();

    Location getLocation();

    boolean teleport(Location location);

    void remove();

    void setInvulnerable(boolean invulnerable);

    void setGravity(boolean gravity);

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);
}
