// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): the console start. It
// enables the plugin on a data folder (the first argument, by default target/server), reads lines
// from standard input until "stop" or the end of input, then disables the plugin. README.md lists
// the lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public final class Console {
    private static StandInServer server;

    public static void main(String[] args) throws Exception {
        server = new StandInServer(System.out);
        server.enable(new File(args.length > 0 ? args[0] : "target/server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(line.trim(), line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("console: cannot run '" + line.trim() + "': " + e);
            }
        }
        server.disable();
        printWorld();
    }

    private static void run(String line, String[] w) {
        switch (w[0]) {
            case "":
                break;
            case "join":
                server.join(w[1], Arrays.asList(w).subList(2, w.length));
                break;
            case "quit":
                server.quit(w[1]);
                break;
            case "tp":
                player(w[1]).teleport(new Location(server.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            case "orb":
                server.dispatch(server.getConsole(), line);
                break;
            case "click":
                // Every click is sent as a right click in the air; the real server reports the
                // action the player made.
                server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_AIR));
                break;
            case "place":
                System.out.println("place: " + cancelled(new BlockPlaceEvent(player(w[1]))));
                break;
            case "hit":
                StandInPlayer p = player(w[1]);
                // The armour stand nearest the player in straight-line distance is picked, and all
                // three events go to it at once; the real server takes the entity the player aims
                // at, and left and right clicks fire different events.
                StandInArmorStand stand = server.getWorld().getEntities().stream().filter(e -> e instanceof StandInArmorStand)
                        .map(e -> (StandInArmorStand) e)
                        .min(Comparator.comparingDouble(e -> e.getLocation().distance(p.getLocation()))).orElse(null);
                if (stand == null) {
                    System.out.println("hit: no armour stand");
                } else {
                    System.out.println("hit " + describe(stand) + ": interact-at " + cancelled(new PlayerInteractAtEntityEvent(p, stand))
                            + ", interact " + cancelled(new PlayerInteractEntityEvent(p, stand))
                            + ", damage-by-entity " + cancelled(new EntityDamageByEntityEvent(p, stand)));
                }
                break;
            case "harm":
                for (StandInEntity e : server.getWorld().getEntities().toArray(new StandInEntity[0])) {
                    if (e instanceof StandInArmorStand) {
                        System.out.println("harm " + describe(e) + ": damage " + cancelled(new EntityDamageEvent(e))
                                + ", damage-by-block " + cancelled(new EntityDamageByBlockEvent(null, e)));
                    }
                }
                break;
            case "tick":
                // The ticks run back to back as soon as the line is read; the real server runs 20
                // a second.
                server.getScheduler().tick(Integer.parseInt(w[1]));
                break;
            case "inv":
                printInventory(player(w[1]));
                break;
            case "world":
                printWorld();
                break;
            default:
                if (w.length > 1 && w[1].equals("orb")) {
                    server.dispatch(player(w[0]), line.substring(w[0].length()).trim());
                } else {
                    System.out.println("console: unknown line '" + line + "'");
                }
        }
    }

    private static StandInPlayer player(String name) {
        StandInPlayer player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    /**
     * Every event is asked whether it was cancelled, since Event keeps that flag here; in Bukkit
     * only events that implement Cancellable have it.
     */
    private static String cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled() ? "cancelled" : "not cancelled";
    }

    private static String describe(StandInEntity e) {
        Location l = e.getLocation();
        return String.format("%s at %.2f %.2f %.2f", e.getType(), l.getX(), l.getY(), l.getZ());
    }

    private static void printInventory(StandInPlayer player) {
        ItemStack[] contents = player.getInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                System.out.println(player.getName() + " slot " + slot + ": " + describe(contents[slot]));
                List<String> lore = contents[slot].getItemMeta().getLore();
                for (String l : lore == null ? Arrays.<String>asList() : lore) {
                    System.out.println("    lore: " + StandInServer.plain(l));
                }
            }
        }
        for (PotionEffect effect : player.getActivePotionEffects()) {
            System.out.println(player.getName() + " effect: " + effect.getType().getName() + " amplifier " + effect.getAmplifier()
                    + " for " + effect.getDuration() + " ticks");
        }
    }

    private static String describe(ItemStack item) {
        return item.getType() + " x" + item.getAmount() + " '" + StandInServer.plain(item.getItemMeta().getDisplayName()) + "'";
    }

    private static void printWorld() {
        for (StandInEntity e : server.getWorld().getEntities()) {
            StringBuilder s = new StringBuilder(describe(e));
            if (e.getCustomName() != null) {
                s.append(", name '").append(StandInServer.plain(e.getCustomName())).append(e.isCustomNameVisible() ? "' shown" : "' hidden");
            }
            if (e instanceof StandInArmorStand) {
                StandInArmorStand stand = (StandInArmorStand) e;
                s.append(stand.isVisible() ? ", visible" : ", invisible").append(stand.hasBasePlate() ? ", base plate" : ", no base plate");
                if (stand.getEquipment().getHelmet().getItemMeta() != null) {
                    s.append(", helmet ").append(describe(stand.getEquipment().getHelmet()));
                }
            } else if (e instanceof StandInItem) {
                s.append(", item ").append(describe(((StandInItem) e).getItemStack()));
            }
            System.out.println("world: " + s);
        }
        for (Map.Entry<Particle, List<Location>> particle : server.getWorld().getParticles().entrySet()) {
            System.out.println("world: " + particle.getValue().size() + " " + particle.getKey() + " particles since the last look");
        }
        server.getWorld().getParticles().clear();
    }
}
