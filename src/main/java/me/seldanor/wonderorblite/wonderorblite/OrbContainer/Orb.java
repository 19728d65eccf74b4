/*
 * Builds an orb from one section of a plugin config file and turns it into a textured player-head
 * item. The item's lore carries a hidden marker line holding the encoded file and section names.
 * isOrb looks for that line, and getOrb decodes it and rebuilds the Orb from config, so the data
 * comes from the config as it stands when read. spawn hands the orb and a player to a new
 * OrbWorker, and isValidContent runs the whole round trip and checks every effect string through
 * EffectLoader.
 */
package me.seldanor.wonderorblite.wonderorblite.OrbContainer;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import me.seldanor.wonderorblite.wonderorblite.API.Stringer;
import me.seldanor.wonderorblite.wonderorblite.Effect.EffectLoader;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;
import me.seldanor.wonderorblite.wonderorblite.WonderOrbLite;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Orb {
    private FileConfiguration file;
    private String name;
    private String displayName;
    private ItemStack itemStack;
    private String texture;
    private OrbType orbType;
    private double cooldown;
    private double duration;
    private int radius;
    private String permission;
    private Particle particle;
    private List<String> effects;
    /**
     * Points at this same instance; getOrb returns it.
     */
    private Orb orb;
    private WonderOrbLite plugin;

    /**
     * The defaults are replaced by config values at the end; a missing or unknown Particle name
     * makes Particle.valueOf throw before any field is set.
     */
    public Orb(String filename, String name, WonderOrbLite plugin) {
        this.displayName = "";
        this.texture = "";
        this.cooldown = 0.0;
        this.duration = 0.0;
        this.radius = 0;
        this.permission = "";
        this.particle = Particle.CLOUD;
        this.effects = new ArrayList<>();
        FileConfiguration file = plugin.getConfiguration(filename);
        // Reads Texture, Reusable, Cooldown, Duration, Radius, Permission, Particle and Effects
        // under the section name, plus ItemForm.Name and ItemForm.Lore.
        String texture = file.getString(name + ".Texture");
        boolean reusable = file.getBoolean(name + ".Reusable");
        double cooldown = file.getDouble(name + ".Cooldown");
        double duration = file.getDouble(name + ".Duration");
        int radius = file.getInt(name + ".Radius");
        String permission = file.getString(name + ".Permission");
        Particle particle = Particle.valueOf(file.getString(name + ".Particle"));
        List<String> effects = file.getStringList(name + ".Effects");
        String displayName = color(file.getString(name + ".ItemForm.Name"));
        List<String> lores = new ArrayList<>();
        for (String s : file.getStringList(name + ".ItemForm.Lore")) {
            // Lore placeholders take the numbers as Java prints them: %c% with cooldown 5 becomes
            // 5.0, %d% is duration and %r% is radius.
            lores.add(color(s.replace("%c%", cooldown + "")
                    .replace("%d%", duration + "")
                    .replace("%r%", radius + "")));
        }

        Stringer stringer = new Stringer();
        StringBuilder filenameConverted = new StringBuilder();
        StringBuilder nameConverted = new StringBuilder();
        // File and section names are converted one character at a time with Stringer, and getOrb
        // reverses this with specialStringDecoder.
        for(char c : filename.toCharArray()){
            filenameConverted.append(stringer.getResult(String.valueOf(c)));
        }
        for(char c : name.toCharArray()){
            nameConverted.append(stringer.getResult(String.valueOf(c)));
        }

        // The marker line is a fixed prefix, then ": ", then the two encoded names joined by "-",
        // all hidden by convertToInvisibleString; getOrb splits on that "-".
        lores.add(convertToInvisibleString("\ud835\udd82\ud835\udd94\ud835\udd93\ud835\udd89\ud835\udd8a\ud835\udd97\ud835\udd7a\ud835\udd97\ud835\udd87: " + filenameConverted.toString() + "-" + nameConverted.toString()));
        assert texture != null;
        // A null or empty texture yields a plain player head.
        ItemStack skull = getSkullFromBase64(texture);
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
        skullMeta.setDisplayName(displayName);
        skullMeta.setLore(lores);
        skull.setItemMeta(skullMeta);
        this.file = file;
        this.name = name;
        this.displayName = displayName;
        this.itemStack = skull;
        this.texture = texture;
        // Reusable false or absent (getBoolean then returns false) gives ONETIME.
        this.orbType = reusable ? OrbType.REUSABLE : OrbType.ONETIME;
        this.cooldown = cooldown;
        this.duration = duration;
        this.radius = radius;
        this.permission = permission;
        this.particle = particle;
        this.effects = effects;
        this.orb = this;
        this.plugin = plugin;
    }

    public void spawn(Player p){
        // Each call creates a separate OrbWorker for the player.
        new OrbWorker(this, p, plugin);
    }
    public double getCooldown(){
        return this.cooldown;
    }

    public double getDuration(){
        return this.duration;
    }

    public int getRadius(){
        return this.radius;
    }

    public Particle getParticle(){
        return this.particle;
    }

    public String getName(){
        return this.name;
    }

    public String getDisplayName(){
        return this.displayName;
    }

    public String getPermission(){
        return this.permission;
    }

    public String getTexture(){
        return this.texture;
    }

    public FileConfiguration getFile(){
        return this.file;
    }

    public List<String> getEffects() {
        return this.effects;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public OrbType getOrbType(){
        return this.orbType;
    }

    public Orb getOrb(){
        return this.orb;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        Lang lang = Lang.INFO;
        // Lang.INFO is either a list, joined one line per string entry, or a single message.
        if (lang.isList()) {
            for (Object o : (List) lang.getMessage(plugin)) {
                if (o instanceof String) {
                    s.append(String.valueOf(o)).append("\n");
                }
            }
        } else {
            s = new StringBuilder(String.valueOf(lang.getMessage(plugin)));
        }
        // Placeholders: %tex% texture, %re% true or false for reusable, %c% cooldown, %d%
        // duration, %ra% radius, %per% permission, %par% particle name.
        return color(s.toString().replace("%tex%", this.texture + "")
                .replace("%re%", String.valueOf(orbType == OrbType.REUSABLE))
                .replace("%c%", this.cooldown + "")
                .replace("%d%", this.duration + "")
                .replace("%ra%", this.radius + "")
                .replace("%per%", this.permission + "")
                .replace("%par%", this.particle.toString()));
    }

    private ItemStack getSkullFromBase64(String base64) {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD, 1, (short)3);
        if (base64 == null || base64.isEmpty()) {
            return skull;
        }
        SkullMeta skullMeta = (SkullMeta)skull.getItemMeta();
        // A profile with a random UUID carrying the base64 value as its textures property gives
        // the head its skin.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put("textures", new Property("textures", base64));
        Field profileField = null;
        try {
            // The profile goes into the private "profile" field of the meta's runtime class by
            // reflection; if that field is absent the plain head is returned, and a failed set
            // leaves the meta without the skin.
            profileField = skullMeta.getClass().getDeclaredField("profile");
        } catch (NoSuchFieldException | SecurityException e2) {
            e2.printStackTrace();
            return skull;
        }
        profileField.setAccessible(true);
        try {
            profileField.set(skullMeta, profile);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        skull.setItemMeta(skullMeta);
        return skull;
    }

    private static String color(String in) {
        return ChatColor.translateAlternateColorCodes('&', in);
    }

    private String urlToBase64(String url) {
        URI actualUrl;
        try {
            actualUrl = new URI(url);
        }
        catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        // Wraps the URL in the JSON path textures.SKIN.url and base64-encodes it; a malformed URL
        // becomes a RuntimeException.
        String toEncode = "{\"textures\":{\"SKIN\":{\"url\":\"" + actualUrl.toString() + "\"}}}";
        return Base64.getEncoder().encodeToString(toEncode.getBytes());
    }

    private String convertToInvisibleString(final String s) {
        // Replacing the empty string puts a § before every character and at the end, so ab becomes
        // §a§b§; each character then reads as a formatting code and none shows. strip undoes this
        // by removing every §.
        return s.replace("", "§");
    }
    private static String strip(String s) {
        return s.replaceAll("§", "");
    }

    /**
     * Returns null when no lore line starts with the marker; throws if the line has no "-" part or
     * the decoded config section no longer loads, since the Orb is rebuilt from config rather than
     * from the item.
     */
    public static Orb getOrb(ItemStack itemStack, final WonderOrbLite plugin) throws Exception {
        if (isOrb(itemStack, plugin)) {
            final List<String> lore = itemStack.getItemMeta().getLore();
            for (final String s : lore) {
                if (strip(s).startsWith("\ud835\udd82\ud835\udd94\ud835\udd93\ud835\udd89\ud835\udd8a\ud835\udd97\ud835\udd7a\ud835\udd97\ud835\udd87")) {
                    final String[] data = strip(s).replace("\ud835\udd82\ud835\udd94\ud835\udd93\ud835\udd89\ud835\udd8a\ud835\udd97\ud835\udd7a\ud835\udd97\ud835\udd87: ", "").split("-");
                    String filename = data[0];
                    String name = data[1];

                    Stringer stringer = new Stringer();
                    String filenameDecoded = stringer.specialStringDecoder(filename);
                    String nameDecoded = stringer.specialStringDecoder(name);

                    return new Orb(filenameDecoded, nameDecoded, plugin).getOrb();
                }
            }
        }
        return null;
    }

    public static boolean isOrb(final ItemStack is, final WonderOrbLite plugin) {
        // Detection rests only on a lore line that starts with the marker prefix once the § codes
        // are stripped.
        if (is.hasItemMeta() && is.getItemMeta().hasLore()) {
            if (!is.getItemMeta().getLore().isEmpty()) {
                final List<String> lore = is.getItemMeta().getLore();
                for (final String s : lore) {
                    if (strip(s).startsWith("\ud835\udd82\ud835\udd94\ud835\udd93\ud835\udd89\ud835\udd8a\ud835\udd97\ud835\udd7a\ud835\udd97\ud835\udd87")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks instead for a lore line that Stringer accepts and whose decoded text starts with
     * WorkerWonderOrb.
     */
    public static boolean isOrbHead(final ItemStack is, final WonderOrbLite plugin) {
        if (is.hasItemMeta() && is.getItemMeta().hasLore()) {
            if (!is.getItemMeta().getLore().isEmpty()) {
                final List<String> lore = is.getItemMeta().getLore();
                for (final String s : lore) {
                    if(Stringer.specialString(strip(s))) {
                        if (new Stringer().specialStringDecoder(strip(s)).startsWith("WorkerWonderOrb")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static ItemStack getOrbItem(String filename, String name, final WonderOrbLite plugin){
        return new Orb(filename, name, plugin).getItemStack();
    }

    /**
     * True only if the config builds an item, that item is recognised and decoded back into an
     * Orb, and every effect string passes EffectLoader.isValid; an empty effect list passes, and
     * any exception gives false.
     */
    public static boolean isValidContent(String filename, String name, final WonderOrbLite plugin){
        try {
            ItemStack is = getOrbItem(filename, name, plugin);
            if(!isOrb(is, plugin)) {
                return false;
            }
            Orb orb = Orb.getOrb(is, plugin);
            List<String> effects = orb.getEffects();
            for(String s : effects){
                EffectLoader effect = new EffectLoader(orb, s, plugin);
                if(!effect.isValid()){
                    return false;
                }
            }
        } catch (Exception e){
            return false;
        }
        return true;
    }

}
