// Stand-in for the server's API (stubs/, left out of the plugin jar): registers listeners and hands them events.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * Runs every registered handler whose parameter type the event is an instance of.
     */
    void callEvent(Event event);
}
