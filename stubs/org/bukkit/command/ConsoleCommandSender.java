// Stand-in for the server's API (stubs/, left out of the plugin jar): the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
