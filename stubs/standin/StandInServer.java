// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): one server in memory that
// loads the plugin named by plugin.yml and holds the console, the players, one flat world, the
// scheduler and the plugin manager.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    private final PrintStream out;
    private final StandInWorld world = new StandInWorld();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    /**
     * Every message and log line goes to out; the new server is the one that Bukkit serves.
     */
    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the class path, creates its main class on the data folder and enables
     * it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin enable(File dataFolder) throws Exception {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new File(getClass().getClassLoader().getResource("plugin.yml").toURI()));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        String name = description.getString("name");
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(dataFolder, logger, ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * Runs a command line, such as "orb get SpeedOrb", as the sender.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A player joins at the world's spawn; the permission "op" grants every permission.
     */
    public StandInPlayer join(String name, Collection<String> permissions) {
        StandInPlayer player = new StandInPlayer(name, new Location(world, 0.5, 65, 0.5), permissions);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(name.toLowerCase());
        player.setOnline(false);
    }

    public StandInPlayer getPlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            // Takes the first joined player whose name starts with the text, where Bukkit picks
            // the closest in length among such matches.
            for (StandInPlayer online : players.values()) {
                if (online.getName().toLowerCase().startsWith(name.toLowerCase())) {
                    return online;
                }
            }
        }
        return player;
    }

    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /**
     * Prints each line of a message, prefixed with its receiver and without colour codes.
     */
    public void print(String receiver, String message) {
        for (String line : message.split("\n")) {
            out.println(receiver + ": " + plain(line));
        }
    }

    public static String plain(String text) {
        // Strips the section sign with any one following character, where Bukkit's
        // ChatColor.stripColor removes only valid colour and format codes.
        return text == null ? null : text.replaceAll("\u00a7.?", "");
    }

    public ConsoleCommandSender getConsole() {
        return console;
    }

    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public StandInWorld getWorld() {
        return world;
    }
}
