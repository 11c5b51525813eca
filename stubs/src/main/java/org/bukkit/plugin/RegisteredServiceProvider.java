// Stand-in for the Bukkit API (1.21.1): only what NoteBox and the console server call.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Class<T> service;
    private final T provider;
    private final ServicePriority priority;
    private final Plugin plugin;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.service = service;
        this.provider = provider;
        this.priority = priority;
        this.plugin = plugin;
    }

    public T getProvider() {
        return provider;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
