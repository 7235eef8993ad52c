// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.embedding.engine;

/** The engine's native interface; there is no native engine here, so it only tracks attachment. */
public class FlutterJNI {
    private boolean attached;

    public boolean isAttached() {
        return attached;
    }

    public void attachToNative() {
        attached = true;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
