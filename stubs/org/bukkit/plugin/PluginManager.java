package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for Bukkit's plug-in manager. */
public class PluginManager
{
    public final Map<String, Plugin> plugins = new HashMap<>();
    public final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name)
    {
        return plugins.get(name);
    }

    /** Tells whether the plug-in is there and enabled. */
    public boolean isPluginEnabled(String name)
    {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    /** Registers a listener's @EventHandler methods. */
    public void registerEvents(Listener listener, Plugin plugin)
    {
        listeners.add(listener);
    }

    /** Hands an event to each @EventHandler method taking its type. */
    public void callEvent(Object event) throws ReflectiveOperationException
    {
        // Only public methods are found here; Bukkit also finds non-public handlers.
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
    }
}
