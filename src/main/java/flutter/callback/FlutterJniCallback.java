package flutter.callback;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * Single-method callback that hands a FlutterJNI instance to its implementer.
 */
public interface FlutterJniCallback {
    void onFlutterJniReady(FlutterJNI flutterJNI);
}
