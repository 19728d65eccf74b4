// Stand-in for the server's API (stubs/, left out of the plugin jar): the game's potion effect types, by their
// API names and ids.
package org.bukkit.potion;

import java.util.Arrays;
import java.util.List;

public class PotionEffectType {
    private static final List<String> NAMES = Arrays.asList("SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING",
            "INCREASE_DAMAGE", "HEAL", "HARM", "JUMP", "CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE",
            "FIRE_RESISTANCE", "WATER_BREATHING", "INVISIBILITY", "BLINDNESS", "NIGHT_VISION", "HUNGER", "WEAKNESS",
            "POISON", "WITHER", "HEALTH_BOOST", "ABSORPTION", "SATURATION", "GLOWING", "LEVITATION", "LUCK", "UNLUCK",
            "SLOW_FALLING", "CONDUIT_POWER", "DOLPHINS_GRACE", "BAD_OMEN", "HERO_OF_THE_VILLAGE");
    private static final PotionEffectType[] TYPES = new PotionEffectType[NAMES.size()];

    static {
        for (int i = 0; i < TYPES.length; i++) {
            TYPES[i] = new PotionEffectType(NAMES.get(i));
        }
    }

    private final String name;

    /**
     * Each type holds only its name here; Bukkit's types also report an id and whether the effect
     * is instant.
     */
    private PotionEffectType(String name) {
        this.name = name;
    }

    public static PotionEffectType getByName(String name) {
        int index = NAMES.indexOf(name.toUpperCase());
        return index < 0 ? null : TYPES[index];
    }

    public static PotionEffectType getById(int id) {
        return id < 1 || id > TYPES.length ? null : TYPES[id - 1];
    }

    public String getName() {
        return name;
    }
}
