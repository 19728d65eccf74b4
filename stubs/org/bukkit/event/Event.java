// Stand-in for the server's API (stubs/, left out of the plugin jar): something that happened, handed to
// every matching handler. In this stand-in each event keeps whether a handler cancelled it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
