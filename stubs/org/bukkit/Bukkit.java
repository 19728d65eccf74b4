// Stand-in for the server's API (stubs/, left out of the plugin jar): the static door to the one
// in-memory server that the console or a test has started.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    /**
     * Replaces any earlier server; Bukkit's setServer throws once a server is set.
     */
    public static void setServer(StandInServer newServer) {
        server = newServer;
    }

    public static StandInServer getServer() {
        return server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsole();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * An online player by exact name, else the first one whose name starts with it, ignoring case.
     */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
