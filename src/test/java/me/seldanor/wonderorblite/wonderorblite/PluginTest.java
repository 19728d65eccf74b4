/*
 * Base for the plugin tests: before each test a new server enables the plugin on a fresh temporary
 * folder and sends all printed output to one buffer. The helpers read and empty that buffer, join
 * players with given permissions, fire right clicks, advance the scheduler, list armor stands and
 * write orb YAML files that a test then loads.
 */
package me.seldanor.wonderorblite.wonderorblite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.seldanor.wonderorblite.wonderorblite.Utilities.Cooldown.CooldownStorage;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInArmorStand;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Enables the plugin on the stand-in server with a fresh data folder, as the console does.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StandInServer server;
    WonderOrbLite plugin;

    @BeforeEach
    void enable() throws Exception {
        // The cooldown list is static, so clearing it keeps one test's cooldowns from reaching the
        // next.
        CooldownStorage.getCooldownCountList().clear();
        server = new StandInServer(new PrintStream(out, true, "UTF-8"));
        plugin = (WonderOrbLite) server.enable(folder);
        // Drops the enable messages, so a test's first printed() holds only its own output.
        out.reset();
    }

    /**
     * The lines printed since the last call.
     */
    List<String> printed() {
        // Each element is one line such as "Steve: ..."; when nothing was printed the list holds
        // one empty string, not zero lines.
        List<String> lines = Arrays.asList(new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n"));
        out.reset();
        return lines;
    }

    StandInPlayer join(String name, String... permissions) {
        return server.join(name, Arrays.asList(permissions));
    }

    void click(Player player) {
        // A right click in the air, which the plugin takes as using the orb held in hand.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
    }

    void tick(int ticks) {
        server.getScheduler().tick(ticks);
    }

    List<StandInArmorStand> stands() {
        return server.getWorld().getEntities().stream().filter(e -> e instanceof StandInArmorStand)
                .map(e -> (StandInArmorStand) e).collect(Collectors.toList());
    }

    /**
     * Builds one orb section: orb("X", "CLOUD", e) gives key X with cooldown 1, duration 2, radius
     * 2, permission p, the single effect e, item name X and empty lore.
     */
    static String orb(String name, String particle, String effect) {
        return name + ":\n  Texture: ''\n  Reusable: true\n  Cooldown: 1\n  Duration: 2\n  Radius: 2\n  Permission: p\n"
                + "  Particle: " + particle + "\n  Effects:\n  - " + effect + "\n  ItemForm:\n    Name: " + name + "\n    Lore: []\n";
    }

    void writeOrbs(String file, String... orbs) throws IOException {
        // Sections are joined with nothing between them, since each ends with a newline; the Orbs
        // folder is the one enabling created.
        Files.write(new File(folder, "Orbs/" + file + ".yml").toPath(), String.join("", orbs).getBytes(StandardCharsets.UTF_8));
    }
}
