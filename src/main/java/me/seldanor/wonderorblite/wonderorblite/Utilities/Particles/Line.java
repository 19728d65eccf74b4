/*
 * Draws a straight line of particles from one location toward another when constructed, and offers
 * the same start/stop pair as the other particle displayers.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Particles;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.util.Vector;

public class Line implements ParticleDisplayer {
    private Location point1;
    private Location point2;
    private Particle particle;

    public Line(Location point1, Location point2, Particle particle) {
        // Both ends are cloned because run() moves point1 back and forth while placing particles.
        this.point1 = point1.clone();
        this.point2 = point2.clone();
        this.particle = particle;
        run();
    }

    @Override
    public void run() {
        // Unit direction from point1 to point2, so the multiplier i is the distance along the line
        // in blocks.
        Vector vector = getDirectionBetweenLocations(point1, point2).normalize();
        double i = 1;
        // Particles go from 1 block out to the full length in 0.5-block steps; for a distance of 3
        // that is 1, 1.5, 2, 2.5 and 3.
        while(i <= point1.distance(point2)) {
            vector.multiply(i);
            point1.add(vector);
            point1.getWorld().spawnParticle(particle, point1, 1);
            // Subtracting the offset and renormalizing returns point1 and the vector to their
            // starting state for the next step.
            point1.subtract(vector);
            vector.normalize();
            i+= 0.5;
        }
    }

    @Override
    public void stop() {

    }

    Vector getDirectionBetweenLocations(Location start, Location end) {
        Vector from = start.toVector();
        Vector to = end.toVector();
        return to.subtract(from);
    }
}
