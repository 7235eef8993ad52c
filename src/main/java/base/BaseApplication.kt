package base

import android.app.Application
import flutter.engine.FlutterEnvironment

/** The Flutter app's base: readies the Flutter engine's loader when the app starts. */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FlutterEnvironment.getInstance().loader.startInitialization(this)
    }
}
