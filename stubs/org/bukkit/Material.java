// Stand-in for the server's API (stubs/, left out of the plugin jar): the item types that the plugin,
// XSeries and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS_BLOCK, PLAYER_HEAD, POTION, SPLASH_POTION, TIPPED_ARROW;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
