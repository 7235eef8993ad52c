// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Keeps the view factories and creates, shows and disposes the views that the Dart side asks for
 * on the "flutter/platform_views" channel (create: id, viewType, params as bytes encoded with the
 * factory's codec; dispose: id).
 */
public class PlatformViewsController {
    public static final String CHANNEL = "flutter/platform_views";

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };
    private Context context;
    private ViewGroup container;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    /** Starts answering the Dart side; created views are added to {@code container}. */
    public void attach(Context context, ViewGroup container, BinaryMessenger messenger) {
        this.context = context;
        this.container = container;
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> {
            Integer id = call.argument("id");
            switch (call.method) {
                case "create": {
                    String viewType = call.argument("viewType");
                    PlatformViewFactory factory = factories.get(viewType);
                    if (factory == null) {
                        result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                        return;
                    }
                    if (views.containsKey(id)) {
                        result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                        return;
                    }
                    byte[] params = call.argument("params");
                    Object args = params == null || factory.getCreateArgsCodec() == null ? null
                            : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                    PlatformView view = factory.create(this.context, id, args);
                    views.put(id, view);
                    if (this.container != null && view.getView() != null) {
                        this.container.addView(view.getView());
                    }
                    result.success(id);
                    return;
                }
                case "dispose": {
                    PlatformView view = views.remove(id);
                    if (view == null) {
                        result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                        return;
                    }
                    if (this.container != null && view.getView() != null) {
                        this.container.removeView(view.getView());
                    }
                    view.dispose();
                    result.success(null);
                    return;
                }
                default:
                    result.notImplemented();
            }
        });
    }

    /** Disposes every view, as the engine does when the activity goes away. */
    public void detach() {
        for (PlatformView view : views.values()) {
            view.dispose();
        }
        views.clear();
        container = null;
    }
}
