/*
 * Drives the plugin end to end through commands, right clicks, scheduler ticks and server events
 * on the server PluginTest sets up, then checks the printed lines, items, armor stands, particles
 * and potion effects that follow. Each test starts from a freshly enabled plugin whose folder
 * holds the generated config.yml and Orbs/ExampleOrbs.yml, whose SpeedOrb, HealOrb and ZombieOrb
 * most tests use. Orb files a test writes are picked up through loadOrbConfig, the reload command
 * or a restart. printed() is called between steps to throw away output that a later assertion must
 * not see.
 */
package me.seldanor.wonderorblite.wonderorblite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownStorage;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Lang.Lang;
import me.seldanor.wonderorblite.wonderorblite.Utilities.Particles.ParticlesDisplay;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import standin.StandInArmorStand;
import standin.StandInPlayer;
import standin.StandInServer;

class JobsTest extends PluginTest {
    private static final PotionEffectType SPEED = PotionEffectType.getByName("SPEED");

    @Test
    void enableWritesMessagesAndExamplesAndKeepsEditsOnTheNextStart() throws Exception {
        File config = new File(folder, "config.yml");
        // Enabling writes config.yml with one top-level key per Lang constant, and the example orb
        // file beside it.
        assertEquals(Lang.values().length, YamlConfiguration.loadConfiguration(config).getKeys(false).size());
        File examples = new File(folder, "Orbs/ExampleOrbs.yml");
        assertTrue(examples.isFile());

        // The restart reuses the same folder: an edited message, a new orb file and a deleted
        // example file show what enabling keeps and what it writes again.
        server.disable();
        Files.write(config.toPath(), "received_orb: 'Take %orb%'\n".getBytes());
        writeOrbs("Mine", orb("Mine", "CLOUD", "POTION{type=SPEED,level=1}"));
        Files.delete(examples.toPath());
        server = new StandInServer(new PrintStream(out));
        plugin = (WonderOrbLite) server.enable(folder);
        // Only the second start's output is here, because enable() reset the buffer after the
        // first.
        assertTrue(printed().contains("CONSOLE: WonderOrb is enabled!"));
        // The deleted example file is not written again on this start.
        assertFalse(examples.exists());
        assertEquals("Take %orb%", plugin.getConfig().getString("received_orb"));
        // The received message uses the edited text, with %orb% replaced by the orb's name, Mine.
        assertTrue(server.dispatch(join("Steve", "op"), "orb get Mine"));
        assertTrue(printed().contains("Steve: Take Mine"));
    }

    @Test
    void helpNeedsAdmin() {
        server.dispatch(server.getConsole(), "orb");
        List<String> console = printed();
        assertEquals("CONSOLE: ================[WonderOrb]================", console.get(0));
        assertTrue(console.contains("CONSOLE: /orb give [player] [orb]: Give someone orb"));
        // A player with no permissions gets the refusal alone, with no help lines.
        server.dispatch(join("Alex"), "orb");
        assertEquals(Arrays.asList("Alex: You dont have permission to execute this command!"), printed());
    }

    @Test
    void listSortsOrbsAndShowsTheInvalidOnesToAdminsOnly() throws Exception {
        // Each orb in More breaks one rule: SpeedOrb repeats a name from ExampleOrbs, 'Bad Name'
        // holds a space, SPARKLES names no Particle constant and FLYING is not an accepted effect,
        // so the console list reports all four.
        writeOrbs("More", orb("SpeedOrb", "CLOUD", "POTION{type=SPEED,level=1}"), orb("Bad Name", "CLOUD", "POTION{type=SPEED,level=1}"),
                orb("NoParticle", "SPARKLES", "POTION{type=SPEED,level=1}"), orb("NoEffect", "CLOUD", "POTION{type=FLYING,level=1}"));
        plugin.loadOrbConfig();
        // Drops the loader's output so only the list command's lines are checked.
        printed();
        server.dispatch(server.getConsole(), "orb list");
        List<String> admin = printed();
        assertTrue(admin.containsAll(Arrays.asList("CONSOLE: -SpeedOrb", "CONSOLE: -ZombieOrb", "CONSOLE: -HealOrb",
                "CONSOLE: -SpeedOrb in More is duplicated, 'SpeedOrb' was created before in 'ExampleOrbs'",
                "CONSOLE: -Bad Name in More contains special characters in name!",
                "CONSOLE: -NoParticle in More has wrong configuration!", "CONSOLE: -NoEffect in More has wrong configuration!")));
        server.dispatch(join("Lister", "wonderorb.list"), "orb list");
        List<String> lister = printed();
        // Four lines leave room for the header and three names only, fewer than the four problem
        // lines the console saw, so not all of them reach a holder of wonderorb.list alone.
        assertEquals(4, lister.size());
        assertEquals("Lister: Active Orb:", lister.get(0));
    }

    @Test
    void reloadReadsOrbsAndMessagesAgain() throws Exception {
        writeOrbs("Later", orb("Later", "CLOUD", "POTION{type=SPEED,level=1}"));
        Files.write(new File(folder, "config.yml").toPath(), "received_orb: 'Here: %orb%'\n".getBytes());
        StandInPlayer steve = join("Steve", "op");
        // The new orb file and the edited message are both on disk before the reload, so the
        // second reply shows that the reload read both.
        server.dispatch(steve, "orb reload");
        server.dispatch(steve, "orb get Later");
        assertEquals(Arrays.asList("Steve: Reloaded complete, check console or /orb list to see activable orb!", "Steve: Here: Later"), printed());

        // YAML that cannot be parsed does not stop the reload, and the file is left byte for byte
        // as written.
        writeOrbs("Broken", "Broken: [\n");
        server.dispatch(steve, "orb reload");
        assertTrue(printed().contains("Steve: Reloaded complete, check console or /orb list to see activable orb!"));
        assertEquals("Broken: [\n", new String(Files.readAllBytes(new File(folder, "Orbs/Broken.yml").toPath())));
    }

    @Test
    void infoShowsTheOrb() {
        // HealOrb's fields print in this order; cooldown and duration show as decimals and radius
        // as a whole number.
        server.dispatch(server.getConsole(), "orb info HealOrb");
        assertEquals(Arrays.asList("CONSOLE: Texture: e30=", "CONSOLE: Reusable: true", "CONSOLE: Cooldown: 20.0", "CONSOLE: Duration: 8.0",
                "CONSOLE: Radius: 5", "CONSOLE: Permission: wonderorb.use.healorb", "CONSOLE: Particle: HEART"), printed());
        // An unknown orb name and a missing one each give a single line.
        server.dispatch(server.getConsole(), "orb info Nope");
        server.dispatch(server.getConsole(), "orb info");
        assertEquals(Arrays.asList("CONSOLE: Nope is not found!", "CONSOLE: Missing arguments! Cant execute!"), printed());
    }

    @Test
    void getPutsTheHeadInTheFirstEmptySlotOrDropsIt() {
        StandInPlayer steve = join("Steve", "wonderorb.get");
        // The stone fills slot 0, so the head must land in slot 1, the first empty one.
        steve.getInventory().addItem(new ItemStack(Material.STONE));
        server.dispatch(steve, "orb get SpeedOrb");
        ItemStack head = steve.getInventory().getContents()[1];
        assertEquals(Material.PLAYER_HEAD, head.getType());
        ItemMeta meta = head.getItemMeta();
        // The name and first two lore lines come from the example SpeedOrb: Speed II, a 4-block
        // radius, a 5.0s duration and a 10.0s cooldown.
        assertEquals("\u00a7bSpeed Orb", meta.getDisplayName());
        assertEquals(Arrays.asList("\u00a77Speed II within 4 blocks for 5.0s", "\u00a77Cooldown: 10.0s"), meta.getLore().subList(0, 2));
        assertEquals(Arrays.asList("Steve: You got an SpeedOrb"), printed());

        // Thirty-four more heads still fit, leaving the world empty; the thirty-fifth finds no
        // room and is dropped into the world as an item entity.
        for (int i = 0; i < 34; i++) {
            server.dispatch(steve, "orb get HealOrb");
        }
        assertTrue(server.getWorld().getEntities().isEmpty());
        server.dispatch(steve, "orb get HealOrb");
        assertEquals(EntityType.DROPPED_ITEM, server.getWorld().getEntities().get(0).getType());

        // get is refused for a sender that is not a player.
        server.dispatch(server.getConsole(), "orb get SpeedOrb");
        assertTrue(printed().contains("CONSOLE: Only player can use this command!"));
    }

    @Test
    void giveHandsTheOrbToAnOnlinePlayer() {
        StandInPlayer alex = join("Alex");
        server.dispatch(server.getConsole(), "orb give Alex HealOrb");
        assertEquals(Material.PLAYER_HEAD, alex.getInventory().getItemInMainHand().getType());
        assertEquals(Arrays.asList("Alex: You got an HealOrb", "CONSOLE: Gave HealOrb to Alex!"), printed());
        server.quit("Alex");
        server.dispatch(server.getConsole(), "orb give Alex HealOrb");
        assertEquals(Arrays.asList("CONSOLE: Alex is not found"), printed());
    }

    @Test
    void usingAnOrbRaisesTheHeadGivesTheEffectThenCoolsDown() {
        StandInPlayer steve = join("Steve", "wonderorb.get", "wonderorb.use.speedorb");
        server.dispatch(steve, "orb get SpeedOrb");
        printed();
        // Right-clicking with the orb in hand starts it; 21 ticks later the stand wears the head
        // and its name counts down the 5.0s duration, showing 4.0s after about one second at
        // twenty ticks a second.
        click(steve);
        tick(21);
        StandInArmorStand stand = stands().get(0);
        assertFalse(stand.isVisible());
        assertFalse(stand.hasBasePlate());
        assertEquals("\u00a7bSpeed Orb", stand.getEquipment().getHelmet().getItemMeta().getDisplayName());
        assertEquals("\u00a7a\u00a7l4.0s", stand.getCustomName());
        assertFalse(server.getWorld().getParticles().get(Particle.CLOUD).isEmpty());
        assertTrue(steve.hasPotionEffect(SPEED));

        // The test relies on this point lying beyond the 4-block radius of the stand: within 20
        // ticks the speed effect is gone, and a click while the stand is still up is refused.
        steve.teleport(new Location(steve.getWorld(), 20, 65, 20));
        tick(20);
        assertFalse(steve.hasPotionEffect(SPEED));
        click(steve);
        assertEquals(Arrays.asList("Steve: Speed Orb is being used!"), printed());

        // At 101 ticks in all the 5.0s duration is over and the stand is gone, but the 10.0s
        // cooldown still refuses a click.
        tick(60);
        assertTrue(stands().isEmpty());
        click(steve);
        assertTrue(printed().get(0).startsWith("Steve: Speed Orb is still delaying! You can use after "));
        // At 301 ticks after the first click the orb works again, and being reusable the head in
        // hand is not used up.
        tick(200);
        click(steve);
        assertEquals(1, stands().size());
        assertEquals(1, steve.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void aOneTimeOrbSpawnsItsMobsAndIsUsedUp() {
        // wonderorb.use.all is Alex's only permission, yet it lets him use ZombieOrb; the hand
        // holds one orb after the first click and none after the second, so each use of this
        // one-time orb takes one.
        StandInPlayer alex = join("Alex", "wonderorb.use.all");
        server.dispatch(server.getConsole(), "orb give Alex ZombieOrb");
        server.dispatch(server.getConsole(), "orb give Alex ZombieOrb");
        click(alex);
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
        // By 61 ticks the spawner effect has put two zombies into the world and flame particles
        // have been shown.
        tick(61);
        assertEquals(2, server.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
        assertFalse(server.getWorld().getParticles().get(Particle.FLAME).isEmpty());
        // After 800 more ticks the second orb can be used, and one stand is left.
        tick(800);
        click(alex);
        assertEquals(Material.AIR, alex.getInventory().getItemInMainHand().getType());
        assertEquals(1, stands().size());
    }

    @Test
    void anOrbNeedsItsPermissionAndItsFile() throws Exception {
        StandInPlayer bob = join("Bob");
        server.dispatch(server.getConsole(), "orb give Bob ZombieOrb");
        printed();
        // Bob has no permissions, so his click is refused and the orb stays in his hand.
        click(bob);
        assertEquals(Arrays.asList("Bob: You dont have permission to use this orb!"), printed());
        assertEquals(1, bob.getInventory().getItemInMainHand().getAmount());

        StandInPlayer steve = join("Steve", "op");
        server.dispatch(steve, "orb get ZombieOrb");
        // Rewriting ExampleOrbs.yml and reloading drops ZombieOrb from the active orbs, so the
        // item Steve already holds is refused as outdated and no stand appears.
        Files.write(new File(folder, "Orbs/ExampleOrbs.yml").toPath(), orb("Other", "CLOUD", "POTION{type=SPEED,level=1}").getBytes());
        server.dispatch(server.getConsole(), "orb reload");
        printed();
        click(steve);
        assertEquals(Arrays.asList("Steve: This orb is outdated, constact administrator to get a new one!"), printed());
        assertTrue(stands().isEmpty());
    }

    @Test
    void anOrbCannotBePlaced() {
        StandInPlayer steve = join("Steve");
        // A place event passes while nothing has been given; once Steve has a SpeedOrb the same
        // kind of event is cancelled.
        BlockPlaceEvent stone = new BlockPlaceEvent(steve);
        server.getPluginManager().callEvent(stone);
        assertFalse(stone.isCancelled());
        server.dispatch(server.getConsole(), "orb give Steve SpeedOrb");
        BlockPlaceEvent head = new BlockPlaceEvent(steve);
        server.getPluginManager().callEvent(head);
        assertTrue(head.isCancelled());
    }

    @Test
    void onlyAnOrbsStandIsProtected() {
        StandInPlayer steve = join("Steve", "op");
        server.dispatch(steve, "orb get SpeedOrb");
        click(steve);
        // A plain armor stand spawned beside the orb's stand must get none of the protection.
        StandInArmorStand plain = (StandInArmorStand) server.getWorld().spawnEntity(steve.getLocation(), EntityType.ARMOR_STAND);
        for (StandInArmorStand stand : stands()) {
            boolean orbs = stand != plain;
            // Each of the five interact and damage events is cancelled for the orb's stand and
            // left alone for the plain one.
            for (Event event : Arrays.asList(new PlayerInteractAtEntityEvent(steve, stand), new PlayerInteractEntityEvent(steve, stand),
                    new EntityDamageByEntityEvent(steve, stand), new EntityDamageEvent(stand), new EntityDamageByBlockEvent(null, stand))) {
                server.getPluginManager().callEvent(event);
                assertEquals(orbs, event.isCancelled());
                // Another listener's cancellation stands.
                event.setCancelled(true);
                server.getPluginManager().callEvent(event);
                assertTrue(event.isCancelled());
            }
        }
    }

    @Test
    void anOwnerLeavingEndsTheirOrb() {
        StandInPlayer steve = join("Steve", "op");
        server.dispatch(steve, "orb get SpeedOrb");
        click(steve);
        tick(21);
        // After the orb has run about a second Steve quits, and his stand, his speed effect and
        // the cooldown list's entries all go at once.
        server.quit("Steve");
        assertTrue(stands().isEmpty());
        assertFalse(steve.hasPotionEffect(SPEED));
        assertTrue(CooldownStorage.getCooldownCountList().isEmpty());
        // Particles are cleared and 40 more ticks add none, so nothing keeps showing the orb's
        // particles after the quit.
        server.getWorld().getParticles().clear();
        tick(40);
        assertTrue(server.getWorld().getParticles().isEmpty());
    }

    @Test
    void disableRemovesEveryStand() {
        // One active orb per player gives two stands, and disabling the plugin removes both.
        for (String name : Arrays.asList("Steve", "Alex")) {
            StandInPlayer player = join(name, "op");
            server.dispatch(player, "orb get SpeedOrb");
            click(player);
        }
        assertEquals(2, stands().size());
        server.disable();
        assertTrue(stands().isEmpty());
    }

    @Test
    void particleShapesCircleTheLocationAndLeaveItInPlace() {
        Location center = new Location(server.getWorld(), 10, 70, 10);
        // Location.add changes the object it is called on, so a shape that stepped the center
        // itself would fail the checks below.
        ParticlesDisplay.CIRCLE.display(center, Particle.HEART, 3);
        ParticlesDisplay.SPIRAL.display(center, Particle.NOTE, 2);
        assertEquals(10, center.getX());
        assertEquals(70, center.getY());
        assertEquals(10, center.getZ());
        List<Location> circle = server.getWorld().getParticles().get(Particle.HEART);
        // The circle of radius 3 gives 7 particles, all at the center's height and exactly 3
        // blocks away horizontally.
        assertEquals(7, circle.size());
        for (Location point : circle) {
            assertEquals(70, point.getY());
            assertEquals(3, Math.hypot(point.getX() - 10, point.getZ() - 10), 1e-9);
        }
        List<Location> spiral = server.getWorld().getParticles().get(Particle.NOTE);
        // The spiral of radius 2 gives 42 particles, each 2 blocks away horizontally and within
        // one block above or below the center.
        assertEquals(7 * 6, spiral.size());
        for (Location point : spiral) {
            assertEquals(2, Math.hypot(point.getX() - 10, point.getZ() - 10), 1e-9);
            assertTrue(Math.abs(point.getY() - 70) <= 1);
        }
    }
}
