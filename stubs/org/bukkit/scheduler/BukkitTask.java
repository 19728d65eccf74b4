// Stand-in for the server's API (stubs/, left out of the plugin jar): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
