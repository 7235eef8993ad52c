/*
 * Converts JSON payloads into typed event, config and campaign objects, using one public parse
 * method per kind of payload. Most parsers take event metadata from the top-level object through
 * eventMetaFromJson and read the fields from a nested "data" object. Enum values arrive as strings
 * and are upper-cased before lookup. Required fields use the throwing JSONObject getters, so parse
 * failures reach the caller, while the private attribute helpers catch and log their own errors.
 * buildAttributes and its three append helpers fill one EventProperties for parseEvent; the class
 * keeps no state between calls beyond its log tag.
 */
package app.transform

import model.AliasEvent
import model.AppStatusEvent
import model.CallbackType
import model.CampaignCallbackEvent
import model.ContextEvent
import model.EventMeta
import model.InitConfig
import model.OptOutEvent
import model.OptOutType
import model.PermissionEvent
import model.PermissionType
import model.PushMessageEvent
import model.PushOptInAttemptEvent
import model.PushTokenEvent
import model.SdkStateEvent
import model.TrackEvent
import model.UserAttributeEvent
import model.UserAttributeType
import core.AppId
import core.AppStatus
import core.GeoLocation
import properties.EventProperties
import inapp.CampaignContext
import inapp.CampaignInfo
import inapp.CampaignPayload
import inapp.SelfHandledMessage
import config.PushConfig
import app.push.model.PushService
import logger.Logger
import logging.LoggerFactory
import utils.JsonUtils
import utils.TextUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Transforms raw event JSON payloads into typed event objects.
 */
class PayloadTransformer {

    private val tag: String = "PayloadTransformer"

    private fun appendGeneralAttributes(attributesJson: JSONObject?, builder: EventProperties) {
        try {
            // A null or empty section is logged and skipped, so an event with no general
            // attributes still gets a valid, empty builder.
            if (attributesJson == null || attributesJson.length() == 0) {
                LoggerFactory.getLogger().log {
                    "$tag appendGeneralAttributes() : No general attributes to track."
                }
                return
            }

            // The try wraps the whole loop, so the first failing key stops every key after it, but
            // attributes added before the failure stay in the builder.
            for (key in attributesJson.keys()) {
                if (TextUtils.isBlankString(key)) {
                    continue
                }

                // The raw JSON value is passed through as is, whatever its type, leaving type
                // handling to EventProperties.
                builder.addAttribute(key, attributesJson[key])
            }
        } catch (t: Throwable) {
            Logger.print(1, t) { "$tag appendGeneralAttributes() : " }
        }
    }

    private fun appendDateAttributes(attributesJson: JSONObject?, builder: EventProperties) {
        try {
            if (attributesJson == null || attributesJson.length() == 0) {
                LoggerFactory.getLogger().log {
                    "$tag appendDateAttributes() : No date attributes to track."
                }
                return
            }

            for (key in attributesJson.keys()) {
                if (TextUtils.isBlankString(key)) {
                    continue
                }

                // Each value is read as a string and handed to addDateAttribute, which does any
                // date parsing.
                builder.addDateAttribute(key, attributesJson.getString(key))
            }
        } catch (t: Throwable) {
            Logger.print(1, t) { "$tag appendDateAttributes() : " }
        }
    }

    private fun appendLocationAttributes(attributesJson: JSONObject?, builder: EventProperties) {
        try {
            if (attributesJson == null || attributesJson.length() == 0) {
                LoggerFactory.getLogger().log {
                    "$tag appendLocationAttributes() : No location attributes to track."
                }
                return
            }

            for (key in attributesJson.keys()) {
                if (key.isBlank()) {
                    continue
                }

                // Each entry must be an object with numeric "latitude" and "longitude" fields; a
                // missing field throws and is reported below, which ends the loop.
                val locationObject = attributesJson.getJSONObject(key)
                val geoLocation = GeoLocation(
                    locationObject.getDouble("latitude"),
                    locationObject.getDouble("longitude")
                )
                builder.addAttribute(key, geoLocation)
            }
        } catch (t: Throwable) {
            LoggerFactory.getLogger().report(1, t) { "$tag appendLocationAttributes() : " }
        }
    }

    private fun buildAttributes(attributeJson: JSONObject?): EventProperties {
        val builder = EventProperties()

        // A null or empty attribute object yields an empty EventProperties rather than an error.
        if (attributeJson == null || attributeJson.length() == 0) {
            return builder
        }

        // Each section has its own try in its helper, so a failure in general attributes does not
        // stop date or location attributes from being added.
        val generalAttributes: JSONObject? = attributeJson.optJSONObject("generalAttributes")
        appendGeneralAttributes(generalAttributes, builder)

        val dateAttributes: JSONObject? = attributeJson.optJSONObject("dateTimeAttributes")
        appendDateAttributes(dateAttributes, builder)

        val locationAttributes: JSONObject? = attributeJson.optJSONObject("locationAttributes")
        appendLocationAttributes(locationAttributes, builder)

        return builder
    }

    fun parseAlias(aliasJson: JSONObject): AliasEvent {
        val eventMeta: EventMeta = eventMetaFromJson(aliasJson)
        // "data" and "alias" are required; a missing key throws JSONException to the caller.
        val data: JSONObject = aliasJson.getJSONObject("data")
        val alias: String = data.getString("alias")
        return AliasEvent(eventMeta, alias)
    }

    fun parseAppStatus(appStatusJson: JSONObject): AppStatusEvent {
        val eventMeta: EventMeta = eventMetaFromJson(appStatusJson)
        val data: JSONObject = appStatusJson.getJSONObject("data")
        val appStatusString: String = data.getString("appStatus")
        // Kotlin's uppercase() uses the root locale, so lookup is not affected by the device
        // language; a string naming no constant throws IllegalArgumentException.
        val appStatus: AppStatus = AppStatus.valueOf(appStatusString.uppercase())
        return AppStatusEvent(eventMeta, appStatus)
    }

    fun parseContext(contextJson: JSONObject): ContextEvent {
        val eventMeta: EventMeta = eventMetaFromJson(contextJson)
        val data: JSONObject = contextJson.getJSONObject("data")
        val contextsJson: JSONArray = data.getJSONArray("contexts")
        // The list is built from the array, so later changes to the JSON do not reach the event.
        val contexts = JsonUtils.jsonArrayToList(contextsJson)

        return ContextEvent(eventMeta, contexts)
    }

    fun parseEvent(eventJson: JSONObject): TrackEvent {
        val eventMeta: EventMeta = eventMetaFromJson(eventJson)
        val data: JSONObject = eventJson.getJSONObject("data")
        val eventName: String = data.getString("eventName")
        // getString never returns null here, so this check in practice rejects empty or
        // whitespace-only names with an IllegalStateException.
        if (eventName.isNullOrBlank()) {
            error("Event name cannot be null or empty")
        }

        val attributesJson: JSONObject? = data.optJSONObject("eventAttributes")
        val eventProperties = buildAttributes(attributesJson)
        // The flag defaults to false when absent, and is applied after the attributes are built so
        // the same properties object carries it.
        val isNonInteractive = data.optBoolean("isNonInteractive", false)
        if (isNonInteractive) {
            eventProperties.setNonInteractive()
        }

        return TrackEvent(eventMeta, eventName, eventProperties)
    }

    fun getFormattedGeneralUserAttribute(userAttributeJson: JSONObject): Any {
        // This read is outside the try, so a missing "attributeValue" throws to the caller. Values
        // that are not arrays are returned unchanged.
        var attributeValue: Any = userAttributeJson["attributeValue"]

        try {
            if (attributeValue is JSONArray) {
                // attributeValue is reassigned only after a branch below completes, so if a getter
                // throws, the catch leaves the original JSONArray as the result.
                val array: JSONArray = attributeValue.toKeysValuesArray()
                val originalValue = attributeValue
                // The array is typed by the first element type found, checked in this order
                attributeValue = when {
                    array.hasElementOfType<Double>() -> Array(array.length()) { array.getDouble(it) }
                    array.hasElementOfType<Long>() -> Array(array.length()) { array.getLong(it) }
                    array.hasElementOfType<Int>() -> Array(array.length()) { array.getInt(it) }
                    array.hasElementOfType<String>() -> Array(array.length()) { array.getString(it) }
                    else -> {
                        LoggerFactory.getLogger().log(2) {
                            "$tag getFormattedGeneralUserAttribute() : not a supported type: $originalValue"
                        }
                        // No typed branch matched, so the converted JSONArray is returned rather
                        // than the original one.
                        array
                    }
                }
            }
        } catch (t: Throwable) {
            LoggerFactory.getLogger().report(1, t) { "$tag getFormattedGeneralUserAttribute() : error while parsing attribute" }
        }

        return attributeValue
    }

    fun parseInitConfig(initConfigJson: JSONObject?): InitConfig {
        // A null config gives the default InitConfig. A config without "pushConfig" passes null on
        // and gets the default PushConfig.
        initConfigJson ?: return InitConfig.defaultConfig()

        val pushConfigJson: JSONObject? = initConfigJson.optJSONObject("pushConfig")
        val pushConfig: PushConfig = parsePushConfig(pushConfigJson)

        return InitConfig(pushConfig)
    }

    fun parseSelfHandled(selfHandledJson: JSONObject): SelfHandledMessage {
        // Both fields are read from the given object itself, with no "data" wrapper and no event
        // metadata.
        val payload = selfHandledJson.getString("payload")
        val dismissInterval = selfHandledJson.getLong("dismissInterval")

        return SelfHandledMessage(payload, dismissInterval)
    }

    fun parseOptOut(optOutJson: JSONObject): OptOutEvent {
        // "data" is read before the metadata, so a payload missing "data" fails before
        // eventMetaFromJson runs.
        val data = optOutJson.getJSONObject("data")
        val eventMeta = eventMetaFromJson(optOutJson)

        val typeString = data.getString("type")
        val type = OptOutType.valueOf(typeString.uppercase())
        val state = data.getBoolean("state")

        return OptOutEvent(eventMeta, type, state)
    }

    fun parsePermission(permissionJson: JSONObject): PermissionEvent {
        // Fields are read from the top level, not from "data", and no event metadata is attached.
        val isGranted: Boolean = permissionJson.getBoolean("isGranted")
        val typeString: String = permissionJson.getString("type")
        val type: PermissionType = PermissionType.valueOf(typeString.uppercase())
        return PermissionEvent(isGranted, type)
    }

    fun parsePushConfig(pushConfigJson: JSONObject?): PushConfig {
        val hasShouldDeliverCallback: Boolean =
            pushConfigJson?.has("shouldDeliverCallbackOnForegroundClick") ?: false

        // has() can only be true when pushConfigJson is non-null, so the !! below cannot fail. A
        // present key with a non-boolean value still throws.
        return if (hasShouldDeliverCallback) {
            val shouldDeliverCallback: Boolean =
                pushConfigJson!!.getBoolean("shouldDeliverCallbackOnForegroundClick")
            PushConfig(shouldDeliverCallback)
        } else PushConfig.defaultConfig()
    }

    fun parsePushMessage(pushMessageJson: JSONObject): PushMessageEvent {
        val data: JSONObject = pushMessageJson.getJSONObject("data")
        val payloadObject: JSONObject = data.getJSONObject("payload")

        // The push payload is converted to a string map. Like parsePermission, this event carries
        // no event metadata.
        val payload: Map<String, String> = payloadObject.toMapValues()
        val serviceString: String = data.getString("service")
        val service: PushService = PushService.valueOf(serviceString.uppercase())

        return PushMessageEvent(payload, service)
    }

    fun parsePushOptInAttempt(permissionJson: JSONObject): PushOptInAttemptEvent {
        val eventMeta: EventMeta = eventMetaFromJson(permissionJson)
        val data: JSONObject = permissionJson.getJSONObject("data")
        // The key must match "pushOptinInAttemptCount" exactly as spelled, or getInt throws.
        val pushOptInAttemptCount: Int = data.getInt("pushOptinInAttemptCount")
        return PushOptInAttemptEvent(eventMeta, pushOptInAttemptCount)
    }

    fun parseToken(tokenJson: JSONObject): PushTokenEvent {
        val data: JSONObject = tokenJson.getJSONObject("data")
        val eventMeta: EventMeta = eventMetaFromJson(tokenJson)
        val token: String = data.getString("token")
        val serviceString: String = data.getString("service")
        val service: PushService = PushService.valueOf(serviceString.uppercase())
        return PushTokenEvent(eventMeta, token, service)
    }

    fun parseState(stateJson: JSONObject): SdkStateEvent {
        val eventMeta: EventMeta = eventMetaFromJson(stateJson)
        val data: JSONObject = stateJson.getJSONObject("data")
        val isSdkEnabled: Boolean = data.getBoolean("isSdkEnabled")
        return SdkStateEvent(eventMeta, isSdkEnabled)
    }

    fun parseCallback(callbackPayload: JSONObject): CampaignCallbackEvent {
        val data: JSONObject = callbackPayload.getJSONObject("data")
        val eventMeta: EventMeta = eventMetaFromJson(callbackPayload)

        val typeString: String = data.getString("type")
        val type: CallbackType = CallbackType.valueOf(typeString.uppercase())
        val campaignId: String = data.getString("campaignId")
        val campaignName: String = data.getString("campaignName")
        val campaignContextJson: JSONObject = data.getJSONObject("campaignContext")
        val campaignContext: CampaignContext = CampaignContext.fromJson(campaignContextJson)
        val campaignInfo = CampaignInfo(campaignId, campaignName, campaignContext)

        // The app id comes from the event metadata, not from the campaign data.
        val appId = AppId(eventMeta.appId)
        // "selfHandled" is required; a campaign callback without it fails to parse.
        val selfHandledMessage: SelfHandledMessage = parseSelfHandled(data.getJSONObject("selfHandled"))

        val campaignPayload = CampaignPayload(campaignInfo, appId, selfHandledMessage)
        // widgetId is optional and falls back to -1 when absent or not numeric.
        val widgetId: Int = data.optInt("widgetId", -1)

        return CampaignCallbackEvent(eventMeta, type, campaignPayload, widgetId)
    }

    fun parseUserAttribute(userAttributeJson: JSONObject): UserAttributeEvent {
        val eventMeta: EventMeta = eventMetaFromJson(userAttributeJson)
        val data: JSONObject = userAttributeJson.getJSONObject("data")

        val attributeName: String = data.getString("attributeName")
        // The when below is an expression without an else branch, so it compiles only because
        // these three constants cover every UserAttributeType.
        val type = UserAttributeType.valueOf(data.getString("type").uppercase())

        return when (type) {
            UserAttributeType.GENERAL -> {
                UserAttributeEvent(eventMeta, attributeName, getFormattedGeneralUserAttribute(data), type)
            }
            UserAttributeType.TIMESTAMP -> {
                // Timestamp values stay as the raw string, with no date parsing here.
                UserAttributeEvent(eventMeta, attributeName, data.getString("attributeValue"), type)
            }
            UserAttributeType.LOCATION -> {
                // Location values come from "locationAttribute", not "attributeValue", and need
                // both coordinates or getDouble throws.
                val locationObject: JSONObject = data.getJSONObject("locationAttribute")
                val latitude = locationObject.getDouble("latitude")
                val longitude = locationObject.getDouble("longitude")
                val location = GeoLocation(latitude, longitude)
                UserAttributeEvent(eventMeta, attributeName, location, type)
            }
        }
    }
}
