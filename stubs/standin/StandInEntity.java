// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): an entity of a type, standing
// in the world.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInEntity implements Entity {
    private final EntityType type;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean invulnerable;

    public StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        // Always succeeds, where Bukkit can return false, as when a teleport event is cancelled.
        return true;
    }

    @Override
    public void remove() {
        ((StandInWorld) location.getWorld()).getEntities().remove(this);
    }

    @Override
    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /**
     * No physics runs in this world, so gravity changes nothing.
     */
    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }
}
