/*
 * Parses one effect string of the form KIND{type=NAME,key=VALUE} from an orb's config and, once
 * run, keeps that effect going through a repeating Bukkit task. The constructor splits the string
 * into a kind (SPAWNER or POTION), a child name and an integer, and copies radius and duration
 * from the orb. run starts either a spawner timer that places entities near the orb worker, or a
 * once-per-second potion timer that gives the effect to the owner or removes it depending on
 * distance. The shared working flag links run and stop: stop clears it, and each timer cancels
 * itself on its next tick.
 */
package me.seldanor.wonderorblite.wonderorblite.Effect;

import java.util.Objects;
import java.util.Random;

import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.OrbWorker;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.WorkingType;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Particles.Line;
import com.cryptomorin.xseries.XPotion;
import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class EffectLoader {
    private String effect = "";
    /**
     * Set true only when the constructor accepts the string; the timer tasks read it on every tick
     * and stop clears it.
     */
    private boolean working = false;
    private WorkingType workingType;
    private WonderOrbLite plugin;
    private String childType;
    private String semiReplace;
    /**
     * Holds the delay in seconds for SPAWNER, or the potion level for POTION.
     */
    private int childValue;
    private int radius;
    private double duration;
    private Orb orb;

    public EffectLoader(Orb orb, String effect, WonderOrbLite plugin){

        // Only strings with both braces that end in a closing brace are parsed; anything else
        // leaves working false and workingType null, so run and stop do nothing.
        if(effect.contains("{") && effect.contains("}") && effect.endsWith("}")){
            this.orb = orb;
            working = true;
            this.effect = effect;
            this.plugin = plugin;
            this.radius = orb.getRadius();
            this.duration = orb.getDuration();


            String type = effect.substring(0,effect.indexOf("{"));
            // childType is the text between "type=" and the first comma, so the string must hold
            // both or substring throws; POTION{type=SPEED,level=2} gives the kind POTION and the
            // child SPEED.
            String childType = effect.substring(effect.indexOf("type="),effect.indexOf(",")).replace("type=","");
            // Stripping braces, commas, the kind, "type=" and the child name leaves only the
            // key=value part, so the example above reduces to level=2.
            String semiReplace = effect.replace("{","").replace("}","").replace(",", "")
                    .replace(type, "").replace("type=","").replace(childType,"");

            this.childType = childType;
            this.semiReplace = semiReplace;

            if(type.equalsIgnoreCase("SPAWNER")) {
                workingType = WorkingType.SPAWNER;
                // parseInt throws NumberFormatException if what remains is not an integer;
                // SPAWNER{type=ZOMBIE,delay=5} yields 5.
                childValue = Integer.parseInt(semiReplace.replace("delay=",""));
            } else if(type.equalsIgnoreCase("POTION")) {
                workingType = WorkingType.POTION;
                childValue = Integer.parseInt(semiReplace.replace("level=",""));
            }
        }
    }

    /**
     * Needs a constructor call that set workingType; each call starts a new timer, and every timer
     * ends only once working is false.
     */
    public void run(OrbWorker orbWorker){
        if(workingType == WorkingType.SPAWNER) {
            int delay = childValue;
           // Runs at once and then every delay*20 ticks, at 20 ticks to a second, so delay=5
           // spawns every 100 ticks.
           new BukkitRunnable() {
               @Override
               public void run() {
                   if(working) {
                       // x and z each take their own random value, so spawns fill the square
                       // around the orb.
                       double x = orbWorker.getLocation().getX() + (new Random().nextDouble() * (radius * 2)) - radius;
                       double z = orbWorker.getLocation().getZ() + (new Random().nextDouble() * (radius * 2)) - radius;
                       // y is one above the highest block at the truncated x and z.
                       double y = orbWorker.getLocation().getWorld().getHighestBlockAt((int) x, (int) z).getLocation().getY()+1;

                       // Keeps the spawn height within radius of the orb: too far below is raised
                       // to orbY - radius, and too far above falls back to the orb's own position.
                       // With radius 5, orb y 70 and ground y 60, y starts at 61 and is raised to
                       // 65.
                       if (y < orbWorker.getLocation().getY()) {
                           if ((orbWorker.getLocation().getY() - y) > radius) {
                               y = orbWorker.getLocation().getY() - radius;
                           }
                       } else if ((y - orbWorker.getLocation().getY()) > radius) {
                               y = orbWorker.getLocation().getY();
                               x = orbWorker.getLocation().getX();
                               z = orbWorker.getLocation().getZ();
                       }

                       Location spawnLocation = new Location(orbWorker.getLocation().getWorld(), x, y, z)
                               .add(0.5, 0, 0.5);

                       // EntityType.valueOf throws for an unknown child name; isValid checks the
                       // same lookup ahead of time.
                       orbWorker.getLocation().getWorld().spawnEntity(spawnLocation, EntityType.valueOf(childType.toUpperCase()));
                       // The orb worker's location, the spawn point and the orb's particle are
                       // handed to Line.
                       new Line(orbWorker.getLocation(), spawnLocation, orb.getParticle());
                   } else {
                       cancel();
                   }
               }
           }.runTaskTimer(plugin,0,delay*20L);
        } else if (workingType == WorkingType.POTION) {
            int level = childValue;
           // Runs every 20 ticks, so a 1200-tick effect is renewed each second while the owner
           // stays within radius.
           new BukkitRunnable() {
               @Override
               public void run() {
                   if(working) {
                       // An owner in another world gets the huge distance from getDistance, so the
                       // effect is removed.
                       if (getDistance(orbWorker.getLocation(), orbWorker.getOwner().getLocation()) <= radius) {
                           orbWorker.getOwner().addPotionEffect(new PotionEffect(
                                   XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType(),
                                   1200,
                                   level == 0 ? level : level-1));
                       } else {
                           orbWorker.getOwner().removePotionEffect(XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType());
                       }
                   } else {
                       // After stop, the next tick removes the effect once more and then ends the
                       // task.
                       orbWorker.getOwner().removePotionEffect(XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType());
                       cancel();
                   }
               }
           }.runTaskTimer(plugin,0,20L);
        }
    }

    /**
     * Resolves the child name the same way run will and returns false if it fails; Optional.get
     * from matchXPotion throws when no potion matches.
     */
    public boolean isValid(){
        try {
            if(workingType == WorkingType.POTION) {
                new PotionEffect(Objects.requireNonNull(XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType()), 1200, 1);
            } else if(workingType == WorkingType.SPAWNER) {
                    EntityType.valueOf(childType.toUpperCase());
            }
        } catch (Exception ex){
            return false;
        }
        return true;
    }

    /**
     * Clearing working lets the timers end on their next tick; the potion is removed right away so
     * the owner does not keep it until then.
     */
    public void stop(OrbWorker orbWorker){
        working = false;
        if(workingType == WorkingType.POTION){
            if(orbWorker.getOwner().hasPotionEffect(Objects.requireNonNull(XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType()))){
                orbWorker.getOwner().removePotionEffect(Objects.requireNonNull(XPotion.matchXPotion(childType.toUpperCase()).get().parsePotionEffectType()));
            }
        }
    }

    /**
     * Returns a huge distance across worlds so the radius check always fails.
     */
    private double getDistance(Location location, Location playerLocation) {
        if (location.getWorld() != playerLocation.getWorld()) {
            return 10000000000000000000000000d;
        }

        double x1 = location.getX();
        double z1 = location.getZ();
        double y1 = location.getY();

        double x2 = playerLocation.getX();
        double z2 = playerLocation.getZ();
        double y2 = playerLocation.getY();

        // Plain 3D Euclidean distance: an orb at (0,64,0) and an owner at (3,68,0) give
        // sqrt(9+16+0) = 5.
        return Math.sqrt(Math.abs((Math.pow((x2 - x1), 2)) + (Math.pow((y2 - y1), 2)) + (Math.pow((z2 - z1), 2))));
    }
}
