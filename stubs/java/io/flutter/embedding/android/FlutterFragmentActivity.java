// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.embedding.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * An activity that shows a Flutter engine. Its content is a frame that holds the platform views;
 * a link that opens it is handed to the Dart side on "flutter/navigation" (pushRouteInformation) once
 * the activity starts, and again for each new intent.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    public static final String NAVIGATION_CHANNEL = "flutter/navigation";

    private FlutterEngine flutterEngine;
    private FrameLayout flutterView;
    private boolean initialRouteSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterView = new FrameLayout(this);
        setContentView(flutterView);
        flutterEngine.getPlatformViewsController().attach(this, flutterView, flutterEngine.getDartExecutor());
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!initialRouteSent) {
            initialRouteSent = true;
            pushRoute(getIntent());
        }
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pushRoute(intent);
    }

    @Override
    protected void onDestroy() {
        cleanUpFlutterEngine(flutterEngine);
        flutterEngine.destroy();
        super.onDestroy();
    }

    private void pushRoute(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), NAVIGATION_CHANNEL)
                    .invokeMethod("pushRouteInformation", Collections.singletonMap("location", data.toString()));
        }
    }
}
