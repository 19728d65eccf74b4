/*
 * Spawns one-shot particle shapes around a location, choosing the shape from the enum constant
 * that display() is called on.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Particles;

import org.bukkit.Location;
import org.bukkit.Particle;

public enum ParticlesDisplay {
    CIRCLE("circle"),
    LINE("line"),
    SPIRAL("spiral");

    private String name;

    private ParticlesDisplay(String name) {
        this.name = name;
    }


    public void display(Location location, Particle particle, int size) {
        if (equals(ParticlesDisplay.CIRCLE)) {
            // The angle steps by one radian from 0, so the ring gets 7 points (angles 0 to 6) at
            // radius size, in the horizontal plane.
            for (double i = 0; i <= 2 * Math.PI; i += 1) {
                double x = Math.sin(i) * size;
                double y = 0;
                double z = Math.cos(i) * size;
                // The location is shifted and then shifted back, so the caller's Location is
                // unchanged after each particle.
                location.add(x, y, z);
                location.getWorld().spawnParticle(particle, location, 5);
                location.subtract(x, y, z);

            }
        } else if (equals(ParticlesDisplay.SPIRAL)) {
            for (double i = 0; i <= 2 * Math.PI; i += 1) {
                double x = Math.sin(i) * size;
                double z = Math.cos(i) * size;

                // y is an offset relative to the location
                for (double y = -1; y <= 1; y += 0.4) {
                    location.add(x, y, z);
                    location.getWorld().spawnParticle(particle, location, 5);
                    location.subtract(x, y, z);
                }

            }
        }
    }
}
