// Stand-in for the server's API (stubs/, left out of the plugin jar): the item types that the plugin and
// its tests use.
package org.bukkit;

/**
 * valueOf with any other Bukkit material name throws here.
 */
public enum Material {
    AIR, STONE, PLAYER_HEAD
}
