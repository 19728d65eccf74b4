// Stand-in for the server's API (stubs/, left out of the plugin jar): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
