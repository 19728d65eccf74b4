// Stand-in for the server's API (stubs/, left out of the plugin jar): a block of the world.
package org.bukkit.block;

import org.bukkit.Location;

/**
 * Only getLocation exists here, unlike the real Block.
 */
public interface Block {
    Location getLocation();
}
