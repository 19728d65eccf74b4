/*
 * Tracks one player's cooldown for one orb in two phases. startPreCount registers the entry in
 * CooldownStorage while the orb is active, with no remaining time recorded. start then sets the
 * remaining time to the full cooldown, schedules the entry's removal after that many seconds, and
 * counts the remaining time down once per second for display. stop only raises a flag that the
 * scheduled tasks read.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown;

import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;
import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownCount {

    private Player p;
    private Orb orb;
    private double cooldown;
    private WonderOrbLite plugin;
    /**
     * Self-reference used inside the runnables, where `this` is the runnable.
     */
    private CooldownCount cooldownCount;
    /**
     * Zero throughout the pre-count; start sets it to the full cooldown.
     */
    private double restTime = 0;
    private boolean stop = false;
    private boolean preCounting = false;

    public CooldownCount(Player p, Orb orb, WonderOrbLite plugin) {
        this.p = p;
        this.orb = orb;
        this.plugin = plugin;
        this.cooldown = orb.getCooldown();
        this.cooldownCount = this;
    }

    public void startPreCount() {
        this.preCounting = true;
        CooldownStorage.start(this.cooldownCount);
    }

    public boolean isPreCounting() {
        return this.preCounting;
    }

    /**
     * With cooldown 10, restTime goes 10, 9, … and the timer cancels at 0 after 10 s while removal
     * fires at 200 ticks; with 2.5, removal is at 50 ticks and restTime goes 2.5, 1.5, 0.5, -0.5,
     * so the timer stops after 3 s.
     */
    public void start() {
        this.preCounting = false;
        this.restTime = this.cooldown;
        new BukkitRunnable() {
            @Override
            public void run() {
                if(!stop) {
                    CooldownStorage.stop(cooldownCount);
                }
            }
        }.runTaskLater(this.plugin, (long) (this.cooldown*20));
        new BukkitRunnable() {
            @Override
            public void run() {
                restTime--;
                if(restTime <= 0) {
                    cancel();
                }
                // An offline owner only ends this display timer; the delayed removal above still
                // runs.
                if(!p.isOnline()) {
                    cancel();
                }
                if(stop) {
                    CooldownStorage.stop(cooldownCount);
                    cancel();
                }
            }
        }.runTaskTimer(this.plugin, 20, 20);
    }

    /**
     * Uses the list's contains, which matches this exact entry rather than any entry for the same
     * player and orb.
     */
    public boolean isCounting() {
        return CooldownStorage.isCounting(cooldownCount);
    }

    /**
     * Only sets the flag; it is read by the two tasks that start schedules.
     */
    public void stop() {
        this.stop = true;
    }

    public double getRestTime() {
        return this.restTime;
    }

    public Player getPlayer() {
        return this.p;
    }

    public Orb getOrb() {
        return this.orb;
    }

    public double getCooldown() {
        return this.cooldown;
    }

    public CooldownCount getCooldownCount() {
        return this.cooldownCount;
    }
}
