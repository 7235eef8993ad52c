/*
 * Records whether notifications are enabled as a device attribute, signals the push manager, and
 * then optionally triggers a data sync, in that order.
 */
package app.permission

import android.content.Context
import model.Attribute
import model.AttributeType
import model.SdkInstance
import registry.Registry
import sync.SyncJob
import utils.EmitSignal
import utils.TextUtils

internal fun trackNotificationPermissionState(
    context: Context,
    sdkInstance: SdkInstance,
    shouldIgnoreCachedValue: Boolean = false,
    shouldTriggerSync: Boolean = false
) {
    sdkInstance.logger.log {
        "Core_PermissionTracker trackNotificationPermissionState() : shouldIgnoreCachedValue: $shouldIgnoreCachedValue," +
                " shouldTriggerSync: $shouldTriggerSync"
    }
    val isNotificationEnabled = TextUtils.isNotificationEnabled(context)
    sdkInstance.logger.log { "Core_PermissionTracker trackNotificationPermissionState() : isNotificationEnabled: $isNotificationEnabled" }
    // shouldIgnoreCachedValue is passed straight through to the attribute tracker and defaults to
    // false.
    Registry.forInstance(sdkInstance)
        .attributes()
        .track(context, Attribute("moe_push_opted", isNotificationEnabled, AttributeType.DEVICE), shouldIgnoreCachedValue)
    Registry.pushManager(context, sdkInstance)
        .emit(EmitSignal.signal())
    // The sync runs only when requested, after the attribute is tracked and the signal is emitted.
    if (shouldTriggerSync) {
        sdkInstance.logger.log { "Core_PermissionTracker trackNotificationPermissionState() : triggering data sync." }
        SyncJob.sync(context, sdkInstance)
    }
}
