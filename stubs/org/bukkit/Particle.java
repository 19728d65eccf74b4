// Stand-in for the server's API (stubs/, left out of the plugin jar): the game's particle names.
package org.bukkit;

/**
 * Only these names exist here, so valueOf with any other game particle throws.
 */
public enum Particle {
    CLOUD, CRIT, CRIT_MAGIC, DRIP_LAVA, DRIP_WATER, ENCHANTMENT_TABLE, END_ROD, EXPLOSION_NORMAL, FIREWORKS_SPARK,
    FLAME, HEART, LAVA, NOTE, PORTAL, SMOKE_NORMAL, SNOWBALL, SPELL, SPELL_WITCH, TOTEM, VILLAGER_ANGRY,
    VILLAGER_HAPPY, WATER_SPLASH
}
