// Stand-ins for the engagement SDK's plug-in event models (what the Dart side sends).
package model

import app.push.model.PushService
import config.PushConfig
import core.AppStatus
import inapp.CampaignPayload
import properties.EventProperties

class AliasEvent(val eventMeta: EventMeta, val alias: String)

class AppStatusEvent(val eventMeta: EventMeta, val appStatus: AppStatus)

class ContextEvent(val eventMeta: EventMeta, val contexts: List<String>)

class TrackEvent(val eventMeta: EventMeta, val name: String, val properties: EventProperties)

class UserAttributeEvent(val eventMeta: EventMeta, val name: String, val value: Any, val type: UserAttributeType)

enum class UserAttributeType { GENERAL, TIMESTAMP, LOCATION }

class OptOutEvent(val eventMeta: EventMeta, val type: OptOutType, val state: Boolean)

enum class OptOutType { DATA, PUSH_NOTIFICATION, IN_APP_NOTIFICATION }

class PermissionEvent(val isGranted: Boolean, val type: PermissionType)

enum class PermissionType { PUSH }

class PushMessageEvent(val payload: Map<String, String>, val service: PushService)

class PushOptInAttemptEvent(val eventMeta: EventMeta, val count: Int)

class PushTokenEvent(val eventMeta: EventMeta, val token: String, val service: PushService)

class SdkStateEvent(val eventMeta: EventMeta, val isSdkEnabled: Boolean)

class CampaignCallbackEvent(val eventMeta: EventMeta, val type: CallbackType, val payload: CampaignPayload, val widgetId: Int)

enum class CallbackType { SHOWN, CLICKED, DISMISSED, CUSTOM_ACTION }

class InitConfig(val pushConfig: PushConfig) {
    companion object {
        fun defaultConfig() = InitConfig(PushConfig.defaultConfig())
    }
}
