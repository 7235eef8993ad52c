// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.embedding.engine.loader;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import io.flutter.embedding.engine.FlutterJNI;

/** Readies the engine for an app: here, attaches the FlutterJNI once. */
public class FlutterLoader {
    private final FlutterJNI flutterJNI;
    private final ExecutorService executorService;
    private boolean initialized;

    public FlutterLoader(FlutterJNI flutterJNI, ExecutorService executorService) {
        this.flutterJNI = flutterJNI;
        this.executorService = executorService;
    }

    public void startInitialization(Context applicationContext) {
        if (initialized) {
            return;
        }
        flutterJNI.attachToNative();
        initialized = true;
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        startInitialization(applicationContext);
    }

    public boolean initialized() {
        return initialized;
    }
}
