// Stand-in for the server's API (stubs/, left out of the plugin jar): a plugin.
package org.bukkit.plugin;

public interface Plugin {
}
