// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.plugin.platform;

import android.view.View;

/** A native view that the Dart side places in its widget tree. */
public interface PlatformView {
    View getView();

    void dispose();
}
