// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /**
     * The provider of the service with the highest priority, or null.
     */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
