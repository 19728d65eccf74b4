/*
 * Checks the rules under the commands: the Stringer encoding, how effect entries are parsed and
 * checked, how loading sorts orbs into active, invalid-content, invalid-name and duplicated maps,
 * reading an orb back from its item, and the argument and permission checks of the orb command.
 * Like JobsTest it runs on a freshly enabled plugin from PluginTest, writing its own orb files and
 * loading them with loadOrbConfig.
 */
package me.seldanor.wonderorblite.wonderorblite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import me.seldanor.wonderorblite.wonderorblite.API.Stringer;
import me.seldanor.wonderorblite.wonderorblite.Effect.EffectLoader;
import me.seldanor.wonderorblite.wonderorblite.OrbContainer.Orb;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class RulesTest extends PluginTest {

    @Test
    void stringerEncodesAnyNameAndReadsItBack() {
        Stringer stringer = new Stringer();
        String name = "My-Orbs.v2 \u00e9!";
        StringBuilder encoded = new StringBuilder();
        // Encoding one character at a time gives the same text as encoding the whole name, since
        // each character becomes its own piece: 'M' gives "_4d", '-' gives "_2d" and 'é' gives
        // "_e9".
        for (char c : name.toCharArray()) {
            encoded.append(stringer.getResult(String.valueOf(c)));
        }
        assertEquals(name, stringer.specialStringDecoder(encoded.toString()));
        // Encoded text counts as special because '_' is neither a letter nor a digit, and it holds
        // no '-' and no section sign.
        assertTrue(Stringer.specialString(encoded.toString()));
        assertFalse(encoded.toString().contains("-") || encoded.toString().contains("\u00a7"));
        assertTrue(Stringer.specialString("Bad Name") && Stringer.specialString("a.b") && Stringer.specialString("a-b"));
        assertFalse(Stringer.specialString("SpeedOrb2"));
        // Text that is not made wholly of '_' and hex pieces, such as a lore line, passes through
        // the decoder unchanged.
        assertEquals("Cooldown: 10.0s", stringer.specialStringDecoder("Cooldown: 10.0s"));
    }

    @Test
    void effectEntriesAreParsedAndChecked() {
        Orb orb = new Orb("ExampleOrbs", "SpeedOrb", plugin);
        // A POTION entry needs a known effect type and a SPAWNER entry a known entity type; the
        // lower-case zombie is still accepted.
        assertTrue(new EffectLoader(orb, "POTION{type=SPEED,level=2}", plugin).isValid());
        assertTrue(new EffectLoader(orb, "SPAWNER{type=zombie,delay=3}", plugin).isValid());
        assertFalse(new EffectLoader(orb, "POTION{type=FLYING,level=2}", plugin).isValid());
        assertFalse(new EffectLoader(orb, "SPAWNER{type=DRAGONFLY,delay=3}", plugin).isValid());
        // Leaving out level makes the constructor itself throw, before isValid can be called.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new EffectLoader(orb, "POTION{type=SPEED}", plugin));
    }

    @Test
    void aPotionLevelBecomesItsAmplifierAndAnUnclosedEntryDoesNothing() throws Exception {
        // Level 3 must become amplifier 2, one less than the level; the Open entry lacks its
        // closing brace yet still loads as an active orb in Mine.
        writeOrbs("Mine", orb("Strong", "CLOUD", "POTION{type=INCREASE_DAMAGE,level=3}"), orb("Open", "CLOUD", "POTION{type=SPEED,level=1"));
        plugin.loadOrbConfig();
        assertEquals("Mine", plugin.getActiveOrbsConfig().get("Open"));
        StandInPlayer steve = join("Steve", "op");
        server.dispatch(steve, "orb get Strong");
        click(steve);
        tick(5);
        PotionEffect effect = steve.getActivePotionEffects().iterator().next();
        assertEquals(PotionEffectType.getByName("INCREASE_DAMAGE"), effect.getType());
        assertEquals(2, effect.getAmplifier());

        StandInPlayer alex = join("Alex", "op");
        server.dispatch(alex, "orb get Open");
        click(alex);
        tick(5);
        // Using Open still raises a stand, two in all with Steve's, but gives Alex no effect.
        assertEquals(2, stands().size());
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void duplicatesAreCountedWithinTheirOwnCategory() throws Exception {
        // More holds 'Bad Name' and a HealOrb with an unknown effect, and Most repeats 'Bad Name'.
        writeOrbs("More", orb("Bad Name", "CLOUD", "POTION{type=SPEED,level=1}"), orb("HealOrb", "CLOUD", "POTION{type=FLYING,level=1}"));
        writeOrbs("Most", orb("Bad Name", "CLOUD", "POTION{type=SPEED,level=1}"));
        plugin.loadOrbConfig();
        // The bad HealOrb goes to the invalid-content map only, leaving the active one from
        // ExampleOrbs in place and not counting as a duplicate; the second 'Bad Name' is the one
        // duplicate, so names are compared within the invalid-name group as well.
        assertEquals("ExampleOrbs", plugin.getActiveOrbsConfig().get("HealOrb"));
        assertEquals(Collections.singletonMap("HealOrb", "More"), plugin.getInvalidContent());
        assertEquals(1, plugin.getDuplicated().size());
        assertEquals(Collections.singleton("Bad Name"), plugin.getDuplicated().get(0).keySet());
        assertTrue(plugin.getInvalidName().containsKey("Bad Name"));
    }

    @Test
    void anOrbIsReadBackFromItsItemAndItsStandsHelmet() throws Exception {
        // A file name with '-' and '.' must be recovered from the item, so getOrb finds both the
        // orb name and its file's configuration.
        writeOrbs("My-Orbs.v2", orb("Fancy", "CLOUD", "POTION{type=SPEED,level=1}"));
        plugin.loadOrbConfig();
        ItemStack item = Orb.getOrbItem("My-Orbs.v2", "Fancy", plugin);
        assertTrue(Orb.isOrb(item, plugin));
        assertFalse(Orb.isOrb(new ItemStack(Material.STONE), plugin));
        Orb orb = Orb.getOrb(item, plugin);
        assertEquals("Fancy", orb.getName());
        assertEquals(plugin.getConfiguration("My-Orbs.v2"), orb.getFile());
        // A plain orb item is not an orb head; the helmet on the stand raised by using it is.
        assertFalse(Orb.isOrbHead(item, plugin));

        StandInPlayer steve = join("Steve", "op");
        steve.getInventory().addItem(item);
        click(steve);
        assertTrue(Orb.isOrbHead(stands().get(0).getEquipment().getHelmet(), plugin));
    }

    @Test
    void orbCommandChecksPermissionsAndArguments() {
        // Steve holds get and give but not list; the four calls hit, in order, a missing
        // permission, get without an orb, give without an orb and an unknown subcommand.
        StandInPlayer steve = join("Steve", "wonderorb.get", "wonderorb.give");
        server.dispatch(steve, "orb list");
        server.dispatch(steve, "orb get");
        server.dispatch(steve, "orb give Steve");
        server.dispatch(steve, "orb frobnicate");
        assertEquals(Arrays.asList("Steve: You dont have permission to execute this command!", "Steve: Missing arguments! Cant execute!",
                "Steve: Missing arguments! Cant execute!", "Steve: Command error! Try again!"), printed());
    }

    @Test
    void aMessageEditedIntoALineListIsSentLineByLine() throws Exception {
        // give_orb written as a YAML list instead of one string; after reloadConfig each entry
        // goes to the console as its own line, with %orb% and %p% filled in.
        Files.write(new File(folder, "config.yml").toPath(), "give_orb:\n- 'Gave %orb%'\n- 'to %p%'\n".getBytes());
        plugin.reloadConfig();
        join("Alex");
        server.dispatch(server.getConsole(), "orb give Alex SpeedOrb");
        assertEquals(Arrays.asList("Alex: You got an SpeedOrb", "CONSOLE: Gave SpeedOrb", "CONSOLE: to Alex"), printed());
    }
}
