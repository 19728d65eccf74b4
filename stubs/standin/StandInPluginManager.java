// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): finds a listener's
// @EventHandler methods and hands each event to every handler whose parameter type it is an
// instance of.
package standin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                handlers.add(new SimpleEntry<>(method, listener));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring the priority and ignoreCancelled set on
        // @EventHandler, unlike Bukkit.
        for (Map.Entry<Method, Listener> handler : handlers) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey());
                    e.printStackTrace();
                }
            }
        }
    }
}
