/*
 * Handles the /orb command and its subcommands list, reload, info, get and give, each gated by its
 * own permission or by the admin permission. Each branch checks the permission first, then the
 * sender type and argument count, then whether the named orb is a key of the plugin's active-orb
 * map. Every failure path replies with a Lang message and returns false. get and give build an Orb
 * from the file name stored in that map and put its item in a player's inventory, or drop it at
 * the player's location when hasAvaliableSlot finds no empty storage slot. Any exception thrown
 * inside the handler becomes a COMMAND_ERROR reply and a false return.
 */
package me.seldanor.wonderorblite.wonderorblite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OrbCommander implements CommandExecutor {

    /**
     * Used for the active-orb map, for config reloads and the orb list printer, and as the context
     * passed to every Lang message.
     */
    private WonderOrbLite plugin;

    public OrbCommander(WonderOrbLite plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true only when a subcommand completed. Subcommand names match case-insensitively,
     * but orb names are looked up as exact map keys, so /orb get example does not find an orb
     * stored as Example.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        try {
            // Any command other than orb routed here returns false without sending a message.
            if (command.getName().equalsIgnoreCase("orb")) {
                if (args.length > 0) {
                    if (args[0].equalsIgnoreCase("list")) {
                        if (commandSender.hasPermission("wonderorb.list") || commandSender.hasPermission("wonderorb.admin")) {
                            // Passing the admin check as the second argument means admins also see
                            // the duplicate and invalid sections, while list permission alone
                            // shows only active orbs.
                            plugin.printOrbList(commandSender, commandSender.hasPermission("wonderorb.admin"));
                            return true;
                        } else {
                            Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("reload")) {
                        if (commandSender.hasPermission("wonderorb.reload") || commandSender.hasPermission("wonderorb.admin")) {
                            try {
                                // The main config is reloaded before the orb files are rescanned.
                                // loadOrbConfig clears and rebuilds the active, duplicate and
                                // invalid maps, so orbs removed from disk stop resolving in info,
                                // get and give.
                                plugin.reloadConfig();
                                plugin.loadOrbConfig();
                                Lang.RELOAD_ORB.sendMessage(commandSender, plugin);
                                return true;
                            } catch (IOException | InvalidConfigurationException e) {
                                Lang.RELOAD_ERROR.sendMessage(commandSender, plugin);
                                e.printStackTrace();
                                return false;
                            }
                        } else {
                            Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("info")) {
                        if (commandSender.hasPermission("wonderorb.info") || commandSender.hasPermission("wonderorb.admin")) {
                            // /orb info without an orb name gets MISSING_ARGUMENT instead of an
                            // index error.
                            if (args.length >= 2 && args[1] != null) {
                                if (plugin.getActiveOrbsConfig().containsKey(args[1])) {
                                    // The map value is the file the orb was read from; an Orb is
                                    // built from that file name and the key, and its toString text
                                    // is sent as the reply.
                                    commandSender.sendMessage(new Orb(plugin.getActiveOrbsConfig().get(args[1]), args[1], plugin).toString());
                                    return true;
                                } else {
                                    Lang.INVALID_ORB.sendMessage(commandSender, plugin, Arrays.asList("%orb%", args[1]));
                                    return false;
                                }
                            } else {
                                Lang.MISSING_ARGUMENT.sendMessage(commandSender, plugin);
                                return false;
                            }
                        } else {
                            Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("get")) {
                        if (commandSender.hasPermission("wonderorb.get") || commandSender.hasPermission("wonderorb.admin")) {
                            // The console and other non-player senders cannot receive items, so
                            // they get WRONG_SENDER; they can target a player with give instead.
                            if (commandSender instanceof Player) {
                                Player p = (Player) commandSender;
                                if (args.length >= 2 && args[1] != null) {
                                    if (plugin.getActiveOrbsConfig().containsKey(args[1])) {
                                        ItemStack orbItem = new Orb(plugin.getActiveOrbsConfig().get(args[1]), args[1], plugin).getItemStack();
                                        // Only a completely empty slot counts as room. Otherwise
                                        // the item is dropped in the world, because the leftover
                                        // map that addItem returns is not used here.
                                        if (hasAvaliableSlot(p)) {
                                            p.getInventory().addItem(orbItem);
                                        } else {
                                            p.getWorld().dropItem(p.getLocation(), orbItem);
                                        }
                                        // The same success message is sent whether the orb went
                                        // into the inventory or onto the ground.
                                        Lang.RECEIVED_ORB.sendMessage(p, plugin, Arrays.asList("%orb%", args[1]));
                                        return true;
                                    } else {
                                        Lang.INVALID_ORB.sendMessage(commandSender, plugin, Arrays.asList("%orb%", args[1]));
                                        return false;
                                    }
                                } else {
                                    Lang.MISSING_ARGUMENT.sendMessage(commandSender, plugin);
                                    return false;
                                }
                            } else {
                                Lang.WRONG_SENDER.sendMessage(commandSender, plugin);
                                return false;
                            }
                        } else {
                            Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                            return false;
                        }
                    } else if (args[0].equalsIgnoreCase("give")) {
                        if (commandSender.hasPermission("wonderorb.give") || commandSender.hasPermission("wonderorb.admin")) {
                            // Needs a player name in args[1] and an orb name in args[2], as in
                            // /orb give <player> <orb>; fewer arguments give MISSING_ARGUMENT.
                            if (args.length >= 3 && args[1] != null && args[2] != null) {
                                // The name must resolve through Bukkit.getPlayer to a player in
                                // the online-player collection; otherwise INVALID_PLAYER is sent
                                // with the typed name in place of %p%.
                                if (Bukkit.getPlayer(args[1]) != null && Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {
                                    if (plugin.getActiveOrbsConfig().containsKey(args[2])) {
                                        Player p = Bukkit.getPlayer(args[1]);
                                        ItemStack orbItem = new Orb(plugin.getActiveOrbsConfig().get(args[2]), args[2], plugin).getItemStack();
                                        assert p != null;
                                        if (hasAvaliableSlot(p)) {
                                            p.getInventory().addItem(orbItem);
                                        } else {
                                            p.getWorld().dropItem(p.getLocation(), orbItem);
                                        }
                                        // The recipient and the sender get separate messages; the
                                        // sender's GIVE_ORB fills both the %p% and %orb%
                                        // placeholders.
                                        Lang.RECEIVED_ORB.sendMessage(p, plugin, Arrays.asList("%orb%", args[2]));
                                        Lang.GIVE_ORB.sendMessage(commandSender, plugin, Arrays.asList("%p%", args[1]), Arrays.asList("%orb%", args[2]));
                                        return true;
                                    } else {
                                        Lang.INVALID_ORB.sendMessage(commandSender, plugin, Arrays.asList("%orb%", args[2]));
                                        return false;
                                    }
                                } else {
                                    Lang.INVALID_PLAYER.sendMessage(commandSender, plugin, Arrays.asList("%p%", args[1]));
                                    return false;
                                }
                            } else {
                                Lang.MISSING_ARGUMENT.sendMessage(commandSender, plugin);
                                return false;
                            }
                        } else {
                            Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                            return false;
                        }
                    }
                } else if (args.length == 0) {
                    if (commandSender.hasPermission("wonderorb.admin")) {
                        List<String> messages = new ArrayList<>();
                        messages.add("&a&l================[WonderOrb]================");
                        messages.add("&a/orb: View help");
                        messages.add("&a/orb reload: Reload orb configurations");
                        messages.add("&a/orb list: Get list of orb and status of error orbs");
                        messages.add("&a/orb info [orb]: Get information of an orb from config if it is active");
                        messages.add("&a/orb get [orb]: Get an orb from config if it is active");
                        messages.add("&a/orb give [player] [orb]: Give someone orb");
                        messages.add("&a&l===========================================");
                        for (String message : messages) {
                            // Every & becomes the section sign, the legacy colour-code prefix, so
                            // &a renders as green and &l as bold.
                            commandSender.sendMessage(message.replace("&", String.valueOf('§')));
                        }
                        return true;
                    } else {
                        Lang.LACKING_PERMISSION.sendMessage(commandSender, plugin);
                        return false;
                    }
                }
                // Reached when the first argument matches none of the five subcommands, for
                // example /orb foo.
                Lang.COMMAND_ERROR.sendMessage(commandSender, plugin);
                return false;
            }
            return false;
        } catch (Exception e) {
            Lang.COMMAND_ERROR.sendMessage(commandSender, plugin);
            return false;
        }
    }

    /**
     * Counts only completely empty slots (null entries), not partial stacks, among the storage
     * slots that addItem fills; armour and off-hand slots are left out.
     */
    public boolean hasAvaliableSlot(Player player){
        Inventory inv = player.getInventory();
        // getStorageContents covers the main inventory and hotbar. The loop returns at the first
        // null slot; a full inventory returns false after every slot has been checked.
        for(ItemStack item: inv.getStorageContents())
            if(item == null)
                return true;
        return false;
    }
}
