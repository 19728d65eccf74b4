// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): a player with a name,
// permissions, an inventory and potion effects. Messages are printed by the server.
package standin;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds a player's name, permissions, inventory and one potion effect per type in memory; messages
 * go to the server's print.
 */
public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final Set<String> permissions;
    private final StandInInventory inventory = new StandInInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean online = true;

    public StandInPlayer(String name, Location location, Collection<String> permissions) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.permissions = new HashSet<>(permissions);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print(name, message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // A permission named "op" grants every permission here, while Bukkit treats that string
        // like any other node.
        return permissions.contains("op") || permissions.contains(permission);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public World getWorld() {
        return getLocation().getWorld();
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }
}
