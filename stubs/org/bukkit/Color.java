// Stand-in for the server's API (stubs/, left out of the plugin jar): present so that XSeries loads.
package org.bukkit;

/**
 * Empty: none of Bukkit's colour constants or RGB methods exist here.
 */
public final class Color {
}
