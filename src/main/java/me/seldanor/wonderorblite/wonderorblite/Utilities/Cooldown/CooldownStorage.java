/*
 * Keeps one static list of active cooldown entries shared by every player and orb. CooldownCount
 * adds and removes its own entries, while lookups either test a given entry or search by player
 * name and orb name and return the first match.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown;

import java.util.ArrayList;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;

import org.bukkit.entity.Player;

public class CooldownStorage {

    private static List<CooldownCount> cooldownCountList = new ArrayList<>();

    /**
     * Returns the live list, so changes made by a caller change the stored cooldowns.
     */
    public static List<CooldownCount> getCooldownCountList() {
        return cooldownCountList;
    }

    public static boolean isCounting(CooldownCount cooldownCount) {
        return getCooldownCountList().contains(cooldownCount);
    }

    /**
     * A duplicate entry is rejected and false is returned.
     */
    public static boolean start(CooldownCount cooldownCount) {
        if(!isCounting(cooldownCount)) {
            cooldownCountList.add(cooldownCount);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns false when the entry was not stored.
     */
    public static boolean stop(CooldownCount cooldownCount) {
        if(isCounting(cooldownCount)) {
            cooldownCountList.remove(cooldownCount);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Matches by player name and orb name, not by object identity, so a changed display name
     * neither escapes nor shares a cooldown.
     */
    public static boolean isCounting(Player player, Orb orb) {
        for(CooldownCount cooldownCount : cooldownCountList) {
            if(cooldownCount.getPlayer().getName().equals(player.getName())) {
                if(cooldownCount.getOrb().getName().equals(orb.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same name matching as the method above; returns the first match in insertion order, or null
     * when none exists.
     */
    public static CooldownCount getCounting(Player player, Orb orb) {
        for(CooldownCount cooldownCount : cooldownCountList) {
            if(cooldownCount.getPlayer().getName().equals(player.getName())) {
                if(cooldownCount.getOrb().getName().equals(orb.getName())) {
                    return cooldownCount;
                }
            }
        }
        return null;
    }

}
