// Stand-in for the server's API (stubs/, left out of the plugin jar): runs tasks on server ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    /**
     * A period of 0 repeats every tick.
     */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
