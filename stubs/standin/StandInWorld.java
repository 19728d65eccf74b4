// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): one flat world whose ground
// top is at y 64. It keeps its entities and the particles spawned in it.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final List<StandInEntity> entities = new ArrayList<>();
    private final Map<Particle, List<Location>> particles = new LinkedHashMap<>();

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Only armour stands get their own class; any other type comes back as a plain entity,
        // unlike Bukkit.
        StandInEntity entity = type == EntityType.ARMOR_STAND ? new StandInArmorStand(location) : new StandInEntity(type, location);
        entities.add(entity);
        return entity;
    }

    @Override
    public Block getHighestBlockAt(int x, int z) {
        Location top = new Location(this, x, 64, z);
        return top::clone;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        particles.computeIfAbsent(particle, p -> new ArrayList<>()).add(location.clone());
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        StandInItem dropped = new StandInItem(location, item.clone());
        entities.add(dropped);
        return dropped;
    }

    public List<StandInEntity> getEntities() {
        return entities;
    }

    /**
     * Where each particle was spawned, by particle, since the map was last cleared.
     */
    public Map<Particle, List<Location>> getParticles() {
        return particles;
    }
}
