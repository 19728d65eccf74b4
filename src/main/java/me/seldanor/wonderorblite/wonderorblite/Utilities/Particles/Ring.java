/*
 * Shows a horizontal ring of particles that is redrawn on a repeating scheduler task until stop()
 * is called.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Particles;

import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.scheduler.BukkitRunnable;

public class Ring implements ParticleDisplayer {

    private Location location;
    private Particle particle;
    private int size;
    private boolean run = false;

    private WonderOrbLite plugin;

    public Ring(Location location, Particle particle, int size, WonderOrbLite plugin) {
        // The caller's Location is kept without cloning; each particle offset is added and then
        // subtracted, so it ends up unchanged.
        this.location = location;
        this.particle = particle;
        this.size = size;
        this.plugin = plugin;
        // The flag is set before run() so the first tick draws the ring.
        run = true;
        run();
    }

    @Override
    public void run() {
        new BukkitRunnable() {
            public void run() {
                if(run) {
                    // Larger rings get denser points: for size 4 the step is π/(8·2) = π/16, about
                    // 32 points around the circle; sizes of 2 or less use π/(8·size) instead.
                    for (double i = 0; i <= 2 * Math.PI; i += Math.PI / (8 * (size - 2 <= 0 ? size : size - 2))) {
                        double x = Math.sin(i) * size;
                        double y = 0;
                        double z = Math.cos(i) * size;
                        location.add(x, y, z);
                        location.getWorld().spawnParticle(particle, location, 5);
                        location.subtract(x, y, z);
                    }
                } else {
                    // Once stop() clears the flag, the next tick cancels this task.
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    @Override
    public void stop() {
        // This only clears the flag; the running task sees it on its next tick and cancels itself.
        run = false;
    }
}
