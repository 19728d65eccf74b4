// Stand-in for the server's API (stubs/, left out of the plugin jar): runs a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
