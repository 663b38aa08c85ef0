// Stand-in for Capacitor's Bridge: creates each registered plugin, hands it the context and
// finds it by its @CapacitorPlugin name. It loads no web part.
package com.getcapacitor;

import android.content.Context;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {
    private final Map<String, Plugin> plugins = new HashMap<>();

    Bridge(Context context, List<Class<? extends Plugin>> pluginClasses) {
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.setContext(context);
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Plugin " + pluginClass.getName() + " can't be created", e);
            }
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
