/*
 * Two-call contract for particle effects: run() shows the effect and stop() ends it.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Particles;

public interface ParticleDisplayer {


    void run();
    void stop();
}
