// Stand-in for the Flutter engine (a host program that can't be had here): see README, "Stand-ins".
package io.flutter.embedding.engine.deferredcomponents;

/** Installs deferred Dart components; none are used here. */
public interface DeferredComponentManager {
}
