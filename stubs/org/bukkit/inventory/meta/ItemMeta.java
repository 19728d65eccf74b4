// Stand-in for the server's API (stubs/, left out of the plugin jar): an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    boolean hasLore();

    ItemMeta clone();
}
