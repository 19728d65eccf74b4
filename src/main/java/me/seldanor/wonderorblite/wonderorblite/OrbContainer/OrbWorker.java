/*
 * Spawns and runs one active orb for a player: after checking permission, any running cooldown and
 * whether the plugin accepts the worker, it places an invisible armor stand wearing the orb item,
 * starts a particle ring and each valid effect, and schedules three tasks. A countdown task shows
 * the remaining seconds as the stand's name. A motion task bobs and spins the stand and tears
 * everything down once the plugin no longer reports the worker active. A delayed task deregisters
 * the worker when the duration ends and starts the real cooldown, so the plugin's active-orb
 * registry is the shared state that ends both repeating tasks.
 */
package me.seldanor.wonderorblite.wonderorblite.OrbContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.API.Stringer;
import me.seldanor.wonderorblite.wonderorblite.Effect.EffectLoader;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownCount;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownStorage;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Particles.ParticleDisplayer;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Particles.Ring;
import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class OrbWorker {

    /**
     * Shared by all workers and bumped on every construction, even when the player is refused, so
     * ids start at 1 and can skip values.
     */
    public static int idCounter = 0;
    private int id;
    private Orb orb;
    private Player owner;
    private Location location;
    /**
     * Reference to this worker for the anonymous runnables below, where `this` means the runnable
     * instead.
     */
    private OrbWorker orbWorker;
    /**
     * Set, like location, particleDisplayer and effectLoaderList, only when the orb actually
     * starts; otherwise these stay null and their getters return null.
     */
    private ArmorStand armorStand;
    private WonderOrbLite plugin;
    private List<EffectLoader> effectLoaderList;
    private ParticleDisplayer particleDisplayer;


    /**
     * All work happens here: without any of the three permissions it returns silently, during a
     * cooldown it only sends a message, and if plugin.addOrb refuses the worker nothing further is
     * started.
     */
    public OrbWorker(Orb orb, Player p, WonderOrbLite plugin) {
        idCounter++;
        this.id = idCounter;
        this.owner = p;
        this.orb = orb;
        this.plugin = plugin;
        this.orbWorker = this;
        Location location = p.getLocation();
        if(p.hasPermission(orb.getPermission()) || p.hasPermission("wonderorb.use.all") || p.hasPermission("wonderorb.admin")) {
            if(!CooldownStorage.isCounting(p, orb)) {
                if (plugin.addOrb(this)) {
                    // The pre-count registers the cooldown entry at once, so a second use while
                    // this orb is active lands in the else branch below and gets the is-using
                    // message.
                    CooldownCount cooldownCount = new CooldownCount(p, orb, plugin);
                    cooldownCount.startPreCount();

                    // Spawned half a block below the player; the motion task later teleports it to
                    // the stored location plus its bob offset.
                    ArmorStand as = (ArmorStand) location.getWorld().spawnEntity(location.clone().subtract(0, 0.5, 0), EntityType.ARMOR_STAND);
                    as.setVisible(false);
                    as.setGravity(false);
                    as.setBasePlate(false);
                    ItemStack is = orb.getItemStack();
                    ItemMeta im = is.getItemMeta();
                    Stringer sg = new Stringer();
                    String signal = "WorkerWonderOrb";
                    StringBuilder headSignal = new StringBuilder();
                    // Each character of the marker word goes separately through Stringer, the
                    // results are joined, and the helmet lore holds that text; isOrbWorker relies
                    // on Orb.isOrbHead to recognise such heads.
                    for (char c : signal.toCharArray()) {
                        headSignal.append(sg.getResult(String.valueOf(c)));
                    }
                    im.setLore(Arrays.asList(convertToInvisibleString(headSignal.toString())));

                    is.setItemMeta(im);
                    as.getEquipment().setHelmet(is);
                    as.setCanPickupItems(false);
                    // Keeps the stand when no player is near and protects it from damage, so only
                    // the teardown in the motion task removes it.
                    as.setRemoveWhenFarAway(false);
                    as.setInvulnerable(true);
                    this.location = location;
                    this.armorStand = as;

                    // Ring is centred one block above the stored location, at roughly the player's
                    // body height.
                    Ring ring = new Ring(location.clone().add(0, 1, 0), orb.getParticle(), orb.getRadius(), this.plugin);
                    this.particleDisplayer = ring;
                    List<EffectLoader> effectLoaderList = new ArrayList<>();
                    // Only effects whose loader reports valid are kept and started at once with
                    // this worker; the kept list is what the motion task stops on teardown.
                    for(String effect : orb.getEffects()) {
                        EffectLoader ef = new EffectLoader(getOrb(), effect, plugin);
                        if(ef.isValid()) {
                            effectLoaderList.add(ef);
                            ef.run(this);
                        }
                    }
                    this.effectLoaderList = effectLoaderList;
                    //task duration time text for hologram
                    new BukkitRunnable() {
                        // Runs every 2 ticks, which is 0.1 s at 20 ticks per second, so
                        // subtracting 0.1 per run counts seconds: a 5 s duration shows 5.0s, 4.9s
                        // and so on for about 50 runs.
                        double restDuration = orb.getDuration();

                        @Override
                        public void run() {
                            if (plugin.isActive(orbWorker)) {
                                as.setCustomName(("&a&l" + round(restDuration, 2) + "s").replace("&", String.valueOf('§')));
                                this.restDuration -= 0.1;
                                as.setCustomNameVisible(true);
                            } else {
                                cancel();
                            }
                            // Checked after the decrement, so the countdown ends on its own even
                            // while the worker is still active.
                            if (this.restDuration <= 0) {
                                cancel();
                            }
                        }
                    }.runTaskTimer(this.plugin, 0, 2);

                    //task toc up and down for orb worker on
                    new BukkitRunnable() {
                        // Vertical offset added to the stored location; starts level and first
                        // moves down.
                        double upDown = 0;
                        boolean up = false;

                        @Override
                        public void run() {
                            if (plugin.isActive(orbWorker)) {
                                if (this.up) {
                                    // The bound is tested before stepping, so the offset
                                    // overshoots by one step and swings roughly between -0.6 and
                                    // 0.6 in steps of 0.1, with floating-point drift able to shift
                                    // the turning points.
                                    if (upDown <= 0.5) {
                                        upDown += 0.1;
                                    } else {
                                        this.up = false;
                                    }
                                } else {
                                    if (this.upDown >= -0.5) {
                                        upDown -= 0.1;
                                    } else {
                                        this.up = true;
                                    }
                                }
                                float yaw = as.getLocation().getYaw();
                                if (yaw >= 360) {
                                    yaw = 0;
                                }
                                // Adds 48 / 4.5, about 10.67 degrees, per run; the yaw is reset to
                                // 0 once it reaches 360.
                                yaw = (float) (yaw + (48 / 4.5));
                                // Built from the stored location rather than the stand's current
                                // position, so the bob offset replaces the previous one instead of
                                // accumulating.
                                Location loc = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), yaw, as.getLocation().getPitch());
                                as.teleport(loc.add(0, upDown, 0));
                            } else {
                                // Teardown happens only here: once the worker is deregistered,
                                // every kept effect is stopped, the ring is stopped and the stand
                                // is removed.
                                for(EffectLoader effectLoader : effectLoaderList) {
                                    effectLoader.stop(orbWorker);
                                }
                                cancel();
                                ring.stop();
                                as.remove();
                            }
                        }
                    }.runTaskTimer(this.plugin, 10L, 0L);

                    // Fires after duration × 20 ticks (5 s gives 100 ticks); if still active it
                    // deregisters the worker, letting the motion task clean up on its next run,
                    // and switches the cooldown from pre-count to the real count.
                    Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
                        if (plugin.isActive(orbWorker)) {
                            plugin.removeOrb(this);
                            cooldownCount.start();
                        }
                    }, (long) (orb.getDuration() * 20));
                }
            }else {
                // Not null, because isCounting just matched the same player and orb.
                CooldownCount cooldownCount = CooldownStorage.getCounting(p, orb);
                // A pre-counting entry means the orb is still active; otherwise the remaining
                // cooldown is shown rounded to two decimals.
                if (!cooldownCount.isPreCounting()) {
                    Lang.STILL_DELAY.sendMessage(p, this.plugin, Arrays.asList("%orb%", orb.getOrb().getDisplayName()), Arrays.asList( "%cd%", round(CooldownStorage.getCounting(p, orb.getOrb()).getRestTime(), 2) + ""));
                } else {
                    Lang.IS_USING.sendMessage(p, this.plugin, Arrays.asList("%orb%", orb.getOrb().getDisplayName()));
                }
            }
        }
    }

    public ParticleDisplayer getParticleDisplayer() {
        return this.particleDisplayer;
    }

    public ArmorStand getArmorStand() {
        return this.armorStand;
    }

    public Orb getOrb() {
        return this.orb;
    }

    public Player getOwner() {
        return this.owner;
    }

    public Location getLocation() {
        return this.location;
    }

    public int getId() {return this.id;}

    public List<EffectLoader> getEffectLoaderList() {
        return this.effectLoaderList;
    }

    /**
     * Scales, rounds half up and scales back: round(3.14159, 2) gives factor 100, 314.159 rounds
     * to 314, result 3.14; negative places throw.
     */
    private double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Replacing the empty string inserts the replacement at every position, so "ab" becomes
     * "§a§b§", putting the formatting-code sign before each character.
     */
    private String convertToInvisibleString(String s) {
        return s.replace("", "§");
    }

    /**
     * Recognises a worker stand by being invisible, having no base plate and wearing a player head
     * that Orb.isOrbHead accepts; any other entity gives false.
     */
    public static boolean isOrbWorker(Entity e, WonderOrbLite plugin) {
        if(e.getType() == EntityType.ARMOR_STAND) {
            ArmorStand as = (ArmorStand) e;
            if(!as.isVisible() && !as.hasBasePlate()) {
                if(as.getEquipment().getHelmet().getType() == Material.PLAYER_HEAD) {
                    if(Orb.isOrbHead(as.getEquipment().getHelmet(), plugin)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
