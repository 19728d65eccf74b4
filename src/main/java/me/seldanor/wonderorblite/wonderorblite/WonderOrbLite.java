/*
 * Plugin entry point that owns the orb registry. On enable it makes sure the Orbs folder exists
 * and holds at least one file, scans every file in it into maps keyed by orb name, loads the Lang
 * messages, and registers the click listener and the /orb command. loadOrbConfig sorts each
 * top-level key of each orb file into active, invalid-name or invalid-content, and records repeats
 * of a name in the duplicated list; the map values are the names of the files the keys came from.
 * Running orbs are tracked as OrbWorker objects in activeOrbs, which onDisable walks to stop their
 * effects and remove their armour stands.
 */
package me.seldanor.wonderorblite.wonderorblite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.seldanor.wonderorblite.wonderorblite.API.Stringer;
import me.seldanor.wonderorblite.wonderorblite.Effect.EffectLoader;
import me.seldanor.wonderorblite.wonderorblite.Listener.onClick;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.OrbWorker;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class WonderOrbLite extends JavaPlugin {
    /**
     * Set to this in onEnable and returned by getInstance; it is null before the plugin is
     * enabled.
     */
    private WonderOrbLite main;
    /**
     * Maps each orb name that passed both the name check and the content check to its source file
     * name; the first file read that defines the name keeps it.
     */
    private HashMap<String, String> activeOrbsConfig = new HashMap<>();
    /**
     * Holds one single-entry map per repeated orb name, pointing at the later file the name
     * appeared in.
     */
    private List<HashMap<String, String>> duplicated = new ArrayList<>();
    private HashMap<String, String> invalidName = new HashMap<>();
    private HashMap<String, String> invalidContent = new HashMap<>();
    /**
     * Parsed YAML per file name, filled by loadOrbConfig and read through getConfiguration.
     */
    private HashMap<String, FileConfiguration> allConfigurations = new HashMap<>();

    // Runtime memories
    private List<OrbWorker> activeOrbs;

    // Fired when plugin is enabled
    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&aWonderOrb is enabled!&r"));
        main = this;
        activeOrbs = new ArrayList<>();
        // Writes the bundled config.yml only when none exists yet, before any orb files are read.
        saveDefaultConfig();
        File f = new File(getDataFolder() + File.separator + "Orbs");
        if (!f.exists()) {
            f.mkdirs();
        }
        // An empty Orbs folder gets the bundled example file, so the first scan has something to
        // load; passing false to saveResource keeps an existing copy.
        if(f.listFiles().length<=0){
            File orbsExample = new File(getDataFolder() + File.separator + "Orbs", "ExampleOrbs.yml");
            orbsExample.getParentFile().mkdirs();
            saveResource("Orbs" + File.separator + "ExampleOrbs.yml", false);
        }
        try {
            // Orb files load before the Lang messages, so an exception from loadOrbConfig also
            // skips the Lang loading loop.
            loadOrbConfig();
            for(Lang lang: Lang.values()){
                lang.loadConfiguration(this);
            }
        } catch (IOException | InvalidConfigurationException e) {
            getLogger().info(Lang.RELOAD_ERROR.getMessage(this).toString());
            e.printStackTrace();
        }
        // The listener and the command are registered even when loading failed, so /orb reload can
        // be used to retry.
        Bukkit.getPluginManager().registerEvents(new onClick(this), this);
        getCommand("orb").setExecutor(new OrbCommander(this));
    }

    // Fired when plugin is disabled
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&aWonderOrb is disabled!&r"));
        // activeOrbs is null if onEnable never ran, so the null check avoids a failure during
        // disable.
        if(getActiveOrbs()!=null&& !getActiveOrbs().isEmpty()){
            for(OrbWorker orbWorker: getActiveOrbs()){
                // Each worker's effects are stopped before its armour stand's helmet is emptied
                // and the stand is damaged and removed.
                for(EffectLoader effectLoader: orbWorker.getEffectLoaderList()){
                    effectLoader.stop(orbWorker);
                }
                Objects.requireNonNull(orbWorker.getArmorStand().getEquipment()).setHelmet(new ItemStack(Material.AIR));
                ArmorStand as = orbWorker.getArmorStand();
                as.setInvulnerable(false);
                as.damage(1000.0);
                try {
                    // A failure to remove one stand is ignored, so the loop still cleans up the
                    // remaining workers.
                    as.remove();
                } catch (Exception ignored){
                }
            }
        }
    }

    public WonderOrbLite getInstance() {
        return main;
    }

    /**
     * Clears all five registries first, so a rescan keeps no entries from deleted files. Every
     * entry in the Orbs folder is read whatever its extension, and its map name is the file name
     * with .yml removed, so Example.yml is stored as Example.
     */
    public void loadOrbConfig() throws IOException, InvalidConfigurationException {
        invalidName.clear();
        activeOrbsConfig.clear();
        duplicated.clear();
        invalidContent.clear();
        allConfigurations.clear();

        File f = new File(getDataFolder() + File.separator + "Orbs");
        File[] files = f.listFiles();
        assert files != null;
        for(File file: files){
            String fileName = file.getName().replace(".yml", "");
            // A file that cannot be read is reported and skipped, so the save below never
            // overwrites it.
            FileConfiguration config = new YamlConfiguration();
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                getLogger().info("Cannot load " + file + ": " + e.getMessage());
                continue;
            }
            allConfigurations.put(fileName, config);
            // Each parsed file is written back and read again, so the file on disk is rewritten by
            // YamlConfiguration before its keys are read. An IOException from the save is not
            // caught here; it propagates to the caller and ends the scan.
            config.save(file);
            config.load(file);
            // Only top-level keys are treated as orb names. A key flagged by
            // Stringer.specialString goes to invalidName and skips the content check; every other
            // key is sorted by Orb.isValidContent.
            for(String s: config.getKeys(false)){
                if(Stringer.specialString(s)){
                    // Duplicates are tracked per category. The first occurrence stays in its map
                    // and later ones go only to duplicated, so a name that is invalid in one file
                    // and valid in another ends up in two maps without being recorded as
                    // duplicated.
                    if(!invalidName.containsKey(s)){
                        invalidName.put(s, fileName);
                    } else {
                        HashMap<String, String> dup = new HashMap<>();
                        dup.put(s, fileName);
                        duplicated.add(dup);
                    }
                    continue;
                }
                if(Orb.isValidContent(fileName, s, this)){
                    if(!activeOrbsConfig.containsKey(s)){
                        activeOrbsConfig.put(s, fileName);
                    } else {
                        HashMap<String, String> dup = new HashMap<>();
                        dup.put(s, fileName);
                        duplicated.add(dup);
                    }
                } else {
                    if(!invalidContent.containsKey(s)){
                        invalidContent.put(s, fileName);
                    } else {
                        HashMap<String, String> dup = new HashMap<>();
                        dup.put(s, fileName);
                        duplicated.add(dup);
                    }
                }
            }
        }
    }

    public HashMap<String, FileConfiguration> getAllConfigurations(){
        return allConfigurations;
    }

    public FileConfiguration getConfiguration(String fileName){
        return getAllConfigurations().get(fileName);
    }

    public HashMap<String, String> getActiveOrbsConfig(){
        return activeOrbsConfig;
    }

    public List<HashMap<String, String>> getDuplicated(){
        return duplicated;
    }

    public HashMap<String, String> getInvalidContent() {
        return invalidContent;
    }

    public HashMap<String, String> getInvalidName() {
        return invalidName;
    }

    /**
     * Active orbs are always listed. With viewInvalid, the duplicate, invalid-name and
     * invalid-content sections follow, and each section shows [] when it is empty. Lines are built
     * with & codes and translated only when sent, in HashMap key order.
     */
    public void printOrbList(CommandSender commandSender, boolean viewInvalid){
        List<String> messages = new ArrayList<>();
        messages.add("&2&lActive Orb:");
        if(activeOrbsConfig.isEmpty()){
            messages.add("[]");
        }
        for(String s: activeOrbsConfig.keySet()){
            messages.add("-&a" + s);
        }
        if(viewInvalid) {
            messages.add("&6Duplicated Orb:");
            if (duplicated.isEmpty()) {
                messages.add("[]");
            }
            for (HashMap<String, String> hash : duplicated) {
                for (String s : hash.keySet()) {
                    // Each duplicate line names the later file from the entry and the file that
                    // activeOrbsConfig records for the same name.
                    messages.add("-&e" + s + " in " + hash.get(s) + " is duplicated, '&a" + s + "&e' was created before in '&a" + activeOrbsConfig.get(s) + "&e'");
                }
            }
            messages.add("&4&lInvalid Orb's name:");
            if (invalidName.isEmpty()) {
                messages.add("[]");
            }
            for (String s : invalidName.keySet()) {
                messages.add("-&c" + s + " in " + invalidName.get(s) + " contains special characters in name!");
            }
            messages.add("&4&lInvalid Orb's content:");
            if (invalidContent.isEmpty()) {
                messages.add("[]");
            }
            for (String s : invalidContent.keySet()) {
                messages.add("-&c" + s + " in " + invalidContent.get(s) + " has wrong configuration!");
            }
        }
        for(String m: messages){
            commandSender.sendMessage(color(m));
        }
    }

    private static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Get list of orbs that are currently active
     * @return List of orbs that are currently active
     */
    public List<OrbWorker> getActiveOrbs() {
        return activeOrbs;
    }

    /**
     * Check if an orb is currently active
     * @param orb Orb to check
     * @return True if the orb is currently active
     */
    public boolean isActive(OrbWorker orb) {
        // Uses List.contains, so the check relies on OrbWorker's equals.
        return activeOrbs.contains(orb);
    }

    /**
     * Add orb to the active orb list
     * @param orb Orb to add
     * @return True if the orb has been added
     */
    public boolean addOrb(OrbWorker orb) {
        // A worker that is already present is not added again, and false is returned.
        if (!isActive(orb)) {
            activeOrbs.add(orb);
            return true;
        } else
            return false;
    }

    /**
     * Remove orb from the active orb list
     * @param orb Orb to remove
     * @return True if the orb has been removed
     */
    public boolean removeOrb(OrbWorker orb) {
        if (isActive(orb)) {
            activeOrbs.remove(orb);
            return true;
        } else
            return false;
    }

    /**
     * Remove a list of orbs from the active orb list
     * @param orb list of orbs to be removed
     * @return True if the orbs have been removed
     */
    public boolean removeOrb(List<OrbWorker> orb) {
        // Removal is all-or-nothing: if any worker in the list is not active, nothing is removed
        // and false is returned. A null list also returns false.
        if (orb != null && activeOrbs.containsAll(orb)) {
            activeOrbs.removeAll(orb);
            return true;
        } else
            return false;
    }
}
