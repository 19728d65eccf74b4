// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): an armour stand with its
// visibility, base plate, helmet and health.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class StandInArmorStand extends StandInEntity implements ArmorStand {
    private boolean visible = true;
    private boolean basePlate = true;
    private double health = 20;
    private ItemStack helmet;
    private final EntityEquipment equipment = new EntityEquipment() {
        @Override
        public ItemStack getHelmet() {
            return helmet == null ? new ItemStack(Material.AIR) : helmet.clone();
        }

        @Override
        public void setHelmet(ItemStack item) {
            helmet = item == null || item.getType() == Material.AIR ? null : item.clone();
        }
    };

    public StandInArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    /**
     * Nothing lies around to pick up in this world.
     */
    @Override
    public void setCanPickupItems(boolean pickup) {
    }

    /**
     * No player is ever far away in this world, so nothing is removed for it.
     */
    @Override
    public void setRemoveWhenFarAway(boolean remove) {
    }

    /**
     * An invulnerable stand takes no damage; one whose health runs out is removed.
     */
    @Override
    public void damage(double amount) {
        // Unlike Bukkit, no damage event fires here; the amount comes straight off health and the
        // stand is removed at zero.
        if (!isInvulnerable()) {
            health -= amount;
            if (health <= 0) {
                remove();
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    @Override
    public boolean hasBasePlate() {
        return basePlate;
    }
}
