// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/** The plug-ins of an engine, attached to the engine and to the activity that shows it. */
public class PluginRegistry {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterEngine engine, android.content.Context applicationContext) {
        this.binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, engine);
    }

    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /**
     * Flutter only logs an error when no activity is attached. This stub calls
     * onDetachedFromActivity on every ActivityAware plugin anyway, and so does removeAll.
     */
    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    public void removeAll() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
