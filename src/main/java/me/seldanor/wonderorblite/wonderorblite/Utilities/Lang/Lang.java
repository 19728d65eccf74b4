/*
 * Every player-facing message as a config path paired with a default. loadConfiguration writes the
 * default when the path is missing, and getMessage reads the config value, falling back to the
 * default. The sendMessage overloads accept either a single string or a list of strings, apply
 * placeholder pairs, and turn & into the § formatting sign before sending.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Lang;

import java.util.Arrays;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public enum Lang {

    STILL_DELAY("still_delay", new Value("%orb%&c is still delaying! You can use after %cd%")),
    IS_USING("is_using", new Value("%orb%&c is being used!")),
    RECEIVED_ORB("received_orb", new Value("&aYou got an %orb%")),
    GIVE_ORB("give_orb", new Value("&aGave %orb% &ato %p%!")),
    RELOAD_ORB("reload_orb", new Value("&a&lReloaded complete, check console or /orb list to see activable orb!")),
    RELOAD_ERROR("reload_error", new Value("&a&lReload error!")),
    OUTDATED_ORB("outdated_orb", new Value("&cThis orb is outdated, constact administrator to get a new one!")),
    INFO("info", new Value(Arrays.asList(
            "&a&lTexture: &r&f%tex%",
            "&a&lReusable: &r&f%re%",
            "&a&lCooldown: &r&f%c%",
            "&a&lDuration: &r&f%d%",
            "&a&lRadius: &r&f%ra%",
            "&a&lPermission: &r&f%per%",
            "&a&lParticle: &r&f%par%"
    ))),
    INVALID_ORB("invalid_orb", new Value("%orb%&c is not found!")),
    INVALID_PLAYER("invalid_player", new Value("&c%p% is not found")),
    MISSING_ARGUMENT("missing_argument", new Value("&cMissing arguments! Cant execute!")),
    COMMAND_ERROR("command_error", new Value("&cCommand error! Try again!")),
    WRONG_SENDER("wrong_sender", new Value("&cOnly player can use this command!")),
    LACKING_PERMISSION("lacking_permission", new Value("&cYou dont have permission to execute this command!")),
    LACKING_ORB_PERMISSION("lacking_orb_permission", new Value("&cYou dont have permission to use this orb!"));



    /**
     * Config key looked up for this message.
     */
    private String path;
    private Value defaultValue;

    Lang(String path, Value defaultValue) {
        this.path = path;
        this.defaultValue = defaultValue;
    }

    /**
     * Writes only when the key is missing, so edited values survive; every write saves the whole
     * config.
     */
    public void loadConfiguration(WonderOrbLite plugin) {
        if(!plugin.getConfig().contains(this.path)) {
            plugin.getConfig().set(this.path, defaultValue.getValue());
            plugin.saveConfig();
        }
    }

    /**
     * The config value wins and may be of any stored type; sendMessage handles only a string or a
     * list.
     */
    public Object getMessage(WonderOrbLite plugin) {
        return plugin.getConfig().contains(this.path) ? plugin.getConfig().get(this.path) : defaultValue.getValue();
    }

    /**
     * For IS_USING with ("%orb%", "Fire"), "%orb%&c is being used!" becomes "Fire&c is being
     * used!" and then "Fire§c is being used!"; a value that is neither a string nor a list sends
     * nothing.
     */
    public void sendMessage(Player player, WonderOrbLite plugin, List<String>... placeholders) {
        Object value = getMessage(plugin);
        if(value instanceof String) {
            // & is replaced after the placeholders, so & inside placeholder values also becomes a
            // formatting code.
            player.sendMessage(solvePlaceholder(String.valueOf(value), placeholders).replace("&", String.valueOf('§')));
        }else if(value instanceof List) {
            // Non-string list entries are skipped, and each string becomes its own chat line.
            for (Object o : (List) value) {
                if (o instanceof String) {
                    player.sendMessage(solvePlaceholder(String.valueOf(o), placeholders).replace("&", String.valueOf('§')));
                }
            }
        }
    }

    /**
     * Same behaviour for any command sender; calls whose argument is typed as Player pick the
     * overload above.
     */
    public void sendMessage(CommandSender player, WonderOrbLite plugin, List<String>... placeholders) {
        Object value = getMessage(plugin);
        if(value instanceof String) {
            player.sendMessage(solvePlaceholder(String.valueOf(value), placeholders).replace("&", String.valueOf('§')));
        }else if(value instanceof List) {
            for(Object o : (List) value) {
                if(o instanceof String) {
                    player.sendMessage(solvePlaceholder(String.valueOf(o), placeholders).replace("&", String.valueOf('§')));
                }
            }
        }
    }

    /**
     * Variant without placeholders: only the & to § translation is applied.
     */
    public void sendMessage(Player player, WonderOrbLite plugin) {
        Object value = getMessage(plugin);
        if(value instanceof String) {
            player.sendMessage(String.valueOf(value).replace("&", String.valueOf('§')));
        }else if(value instanceof List) {
            for(Object o : (List) value) {
                if(o instanceof String) {
                    player.sendMessage(String.valueOf(o).replace("&", String.valueOf('§')));
                }
            }
        }
    }

    public void sendMessage(CommandSender player, WonderOrbLite plugin) {
        Object value = getMessage(plugin);
        if(value instanceof String) {
            player.sendMessage(String.valueOf(value).replace("&", String.valueOf('§')));
        }else if(value instanceof List) {
            for(Object o : (List) value) {
                if(o instanceof String) {
                    player.sendMessage(String.valueOf(o).replace("&", String.valueOf('§')));
                }
            }
        }
    }

    /**
     * Each list is a key and value pair, of which only the first two entries are used, and fewer
     * than two throws IndexOutOfBoundsException; pairs apply in order, so a later key can match
     * text inserted by an earlier one.
     */
    private static String solvePlaceholder(String s, List<String>... placeholders) {
        String result = s;
        for(List<String> place : placeholders) {
            result = result.replace(place.get(0), place.get(1));
        }
        return result;
    }

    /**
     * Reports the shape of the default, not of whatever the config currently holds.
     */
    public boolean isList() {
        return this.defaultValue.isList();
    }
}
