// Stand-in for a Minecraft server (the host's part only): plug-ins, events and permissions.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Events reach each @EventHandler method whose parameter type they are, by priority; with
 * ignoreCancelled a cancelled event passes a handler by.
 */
public class StandInPluginManager implements PluginManager {
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new ConcurrentHashMap<>();
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final StandInScheduler scheduler;
    private final Logger logger;

    StandInPluginManager(StandInScheduler scheduler, Logger logger) {
        this.scheduler = scheduler;
        this.logger = logger;
    }

    void add(Plugin plugin) {
        plugins.add(plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        loader.enablePlugin(plugin);
    }

    /**
     * Also drops the plug-in's listeners and cancels its tasks.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        logger.info("Disabling " + plugin.getName());
        loader.disablePlugin(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
        scheduler.cancelTasks(plugin);
    }

    @Override
    public void callEvent(Event event) {
        List<RegisteredHandler> matching = new ArrayList<>();
        for (RegisteredHandler handler : handlers) {
            // Any handler whose parameter type the event is an instance of runs here; Bukkit
            // matches through the HandlerList of the declared event class instead.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                matching.add(handler);
            }
        }
        matching.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        for (RegisteredHandler handler : matching) {
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), cause);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned in this stub; Bukkit also takes the listener class's own
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(listener, method, annotation, plugin));
            }
        }
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    @Override
    public void addPermission(Permission perm) {
        // A name added twice replaces the first here; Bukkit's addPermission throws
        // IllegalArgumentException for a permission already defined.
        permissions.put(perm.getName().toLowerCase(), perm);
    }

    private static class RegisteredHandler {
        final Listener listener;
        final Method method;
        final EventHandler annotation;
        final Plugin plugin;

        RegisteredHandler(Listener listener, Method method, EventHandler annotation, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
            this.plugin = plugin;
        }
    }
}
