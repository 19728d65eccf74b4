// Stand-in for the server's API (stubs/, left out of the plugin jar): a head's meta.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
