// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered under {@code viewTypeId}. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
