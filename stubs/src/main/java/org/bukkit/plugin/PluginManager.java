// Stand-in for the Bukkit server API: the server's plug-ins, their permissions, and event delivery.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    /** Loads the plug-in whose plugin.yml the class loader holds and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
        plugins.add(plugin);
        // Enables the plug-in as soon as it loads, unlike Bukkit, where loadPlugin leaves enabling
        // to enablePlugin.
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void addPermission(String name, String defaultValue) {
        permissionDefaults.put(name, defaultValue);
    }

    /** A permission that no plugin.yml declares defaults to op. */
    public String getPermissionDefault(String name) {
        return permissionDefaults.getOrDefault(name, "op");
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Delivers the event to every registered handler whose parameter takes it. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops delivery here and is rethrown, unlike Bukkit,
                    // which logs it and passes the event on to the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
