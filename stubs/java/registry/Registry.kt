// Stand-in for the engagement SDK's per-instance service registry (attributes, push module).
package registry

import android.content.Context
import model.Attribute
import model.SdkInstance
import utils.EmitSignal

object Registry {
    private val attributes = HashMap<SdkInstance, AttributeTracker>()
    private val pushManagers = HashMap<SdkInstance, PushManager>()

    @Synchronized
    fun forInstance(sdkInstance: SdkInstance): Services =
        Services(attributes.getOrPut(sdkInstance) { AttributeTracker(sdkInstance) })

    @Synchronized
    fun pushManager(context: Context, sdkInstance: SdkInstance): PushManager =
        pushManagers.getOrPut(sdkInstance) { PushManager() }

    class Services(private val tracker: AttributeTracker) {
        fun attributes(): AttributeTracker = tracker
    }

    /** Keeps the last tracked value of each attribute; a repeat of it is not tracked again unless asked. */
    class AttributeTracker(private val sdkInstance: SdkInstance) {
        fun track(context: Context, attribute: Attribute, shouldIgnoreCachedValue: Boolean): Boolean {
            val prefs = context.getSharedPreferences("engagement_attributes", Context.MODE_PRIVATE)
            val value = attribute.value.toString()
            if (!shouldIgnoreCachedValue && prefs.getString(attribute.name, null) == value) return false
            prefs.edit().putString(attribute.name, value).apply()
            return true
        }
    }

    /** The push module: keeps the signals it receives. */
    class PushManager {
        private val signals = mutableListOf<EmitSignal>()

        fun emit(signal: EmitSignal) {
            signals.add(signal)
        }
    }
}
