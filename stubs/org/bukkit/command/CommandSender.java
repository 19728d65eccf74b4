// Stand-in for the server's API (stubs/, left out of the plugin jar): whoever sends a command.
package org.bukkit.command;

/**
 * Only these three of the real sender's methods exist here.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
