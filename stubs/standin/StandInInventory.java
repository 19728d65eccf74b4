// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): a player's 36 storage
// slots, the first of them held in the main hand, then 4 armour slots and an off-hand slot that
// stay empty.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private static final int HELD_SLOT = 0;
    private final ItemStack[] slots = new ItemStack[36];

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(slots, 41);
    }

    @Override
    public ItemStack[] getStorageContents() {
        return slots.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                if (slots[slot] != null && slots[slot].isSimilar(items[i])) {
                    // Fills stacks up to 64 whatever the item, where Bukkit stops at the item's
                    // own maximum stack size.
                    int added = Math.min(amount, 64 - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + added);
                    amount -= added;
                }
            }
            for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = items[i].clone();
                    slots[slot].setAmount(Math.min(amount, 64));
                    amount -= slots[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftOver.put(i, rest);
            }
        }
        return leftOver;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return slots[HELD_SLOT] == null ? new ItemStack(Material.AIR) : slots[HELD_SLOT];
    }

    /**
     * Nothing fills the off-hand slot here, so the off hand is always empty.
     */
    @Override
    public ItemStack getItemInOffHand() {
        return new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        slots[HELD_SLOT] = item == null || item.getType() == Material.AIR ? null : item;
    }
}
