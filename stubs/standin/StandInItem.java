// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): an item stack dropped in the
// world.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private final ItemStack stack;

    public StandInItem(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
        // Gives the stack itself; Bukkit gives a copy.
        return stack;
    }
}
