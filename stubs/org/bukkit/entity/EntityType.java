// Stand-in for the server's API (stubs/, left out of the plugin jar): the game's entity types.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, BLAZE, CHICKEN, COW, CREEPER, DROPPED_ITEM, PIG, PLAYER, SHEEP, SKELETON, SLIME, SPIDER, VILLAGER,
    WITCH, WOLF, ZOMBIE
}
