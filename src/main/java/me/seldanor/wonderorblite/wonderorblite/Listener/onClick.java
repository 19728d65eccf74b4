/*
 * Bukkit listener that guards orb items and the entities that orbs create. Right-clicking with an
 * orb in the main hand rebuilds the Orb from the item, checks permissions, spawns it and uses up
 * one-time orbs. When a player quits, each active orb worker they own is shut down and removed
 * from the plugin's list. The other handlers stop orb heads from being placed and stop orb workers
 * from being clicked or damaged.
 */
package me.seldanor.wonderorblite.wonderorblite.Listener;

import java.util.ArrayList;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.Effect.EffectLoader;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.OrbType;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.OrbWorker;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownCount;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownStorage;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;
import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class onClick implements Listener {

    private final WonderOrbLite plugin;

    public onClick(WonderOrbLite plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e){
        if(plugin.getActiveOrbs() != null && !plugin.getActiveOrbs().isEmpty()) {
            // Workers are collected here and removed after the loop so the collection being
            // iterated is not changed inside it.
            List<OrbWorker> remove = new ArrayList<>();
            for (OrbWorker orbWorker : plugin.getActiveOrbs()) {
                // The owner is matched by reference to the quitting Player object.
                if (orbWorker.getOwner() == e.getPlayer()) {
                    for (EffectLoader effectLoader : orbWorker.getEffectLoaderList()) {
                        effectLoader.stop(orbWorker);
                    }
                    // A running cooldown for this player and orb is stopped and dropped from
                    // storage so it does not keep counting after the player leaves.
                    if (CooldownStorage.isCounting(e.getPlayer(), orbWorker.getOrb())) {
                        CooldownCount cooldownCount = CooldownStorage.getCounting(e.getPlayer(), orbWorker.getOrb());
                        assert cooldownCount != null;
                        cooldownCount.stop();
                        CooldownStorage.stop(cooldownCount);
                    }
                    remove.add(orbWorker);
                    // The particle display and the armor stand are torn down so nothing of the orb
                    // stays in the world.
                    orbWorker.getParticleDisplayer().stop();
                    orbWorker.getArmorStand().remove();
                    for(EffectLoader el : orbWorker.getEffectLoaderList()){
                        el.stop(orbWorker);
                    }
                }
            }
            plugin.removeOrb(remove);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // Orb items are player heads, which could otherwise be placed as blocks; placement is
        // cancelled if either hand holds one.
        if (Orb.isOrb(e.getPlayer().getInventory().getItemInMainHand(), plugin) || Orb.isOrb(e.getPlayer().getInventory().getItemInOffHand(), plugin)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        // Only right-clicks count, and only the main-hand item is read.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack stack = e.getPlayer().getInventory().getItemInMainHand();
            if (Orb.isOrb(stack, plugin)) {
                Orb orb = null;
                try {
                    orb = Orb.getOrb(stack, plugin);
                    assert orb != null;
                    // Access comes from the orb's own permission or from either of two global
                    // ones.
                    if (e.getPlayer().hasPermission(orb.getPermission()) || e.getPlayer().hasPermission("wonderorb.use.all") || e.getPlayer().hasPermission("wonderorb.admin")) {
                        orb.spawn(e.getPlayer());
                        e.setCancelled(true);

                        // One-time orbs are used up: a stack of 3 drops to 2, and a stack of 1
                        // becomes air.
                        if(orb.getOrbType() == OrbType.ONETIME) {
                            if(stack.getAmount() > 1) {
                                e.getPlayer().getInventory().getItemInMainHand().setAmount(stack.getAmount() - 1);
                            } else {
                                e.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                            }
                        }
                    } else {
                        Lang.LACKING_ORB_PERMISSION.sendMessage(e.getPlayer(), plugin);
                    }
                } catch (Exception ep) {
                    Lang.OUTDATED_ORB.sendMessage(e.getPlayer(), plugin);
                }
            }
        }
    }

    @EventHandler
    public void onClickAt(PlayerInteractAtEntityEvent e){
        // The orb worker entities cannot be interacted with or damaged; each handler cancels only
        // when the target is an orb worker and leaves other events as it found them.
        e.setCancelled(e.isCancelled() || OrbWorker.isOrbWorker(e.getRightClicked(), plugin));
    }

    @EventHandler
    public void onClickAt(PlayerInteractEntityEvent e){
        e.setCancelled(e.isCancelled() || OrbWorker.isOrbWorker(e.getRightClicked(), plugin));
    }

    /**
     * The general damage event and its by-entity and by-block forms each get the same orb worker
     * check.
     */
    @EventHandler
    public void onDamage(EntityDamageEvent e){
        e.setCancelled(e.isCancelled() || OrbWorker.isOrbWorker(e.getEntity(), plugin));
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e){
        e.setCancelled(e.isCancelled() || OrbWorker.isOrbWorker(e.getEntity(), plugin));
    }

    @EventHandler
    public void onDamage(EntityDamageByBlockEvent e){
        e.setCancelled(e.isCancelled() || OrbWorker.isOrbWorker(e.getEntity(), plugin));
    }
}
