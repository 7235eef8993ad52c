/*
 * Builds FWSDKInitOptionsModel from JSON and returns null only for a null input. Each key is read
 * only if present, so an absent key stays null rather than becoming an empty string.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior
import org.json.JSONObject

object FWSDKInitOptionsModelDeserializer {

    private const val USER_ID_KEY = "userId"
    private const val VIDEO_LAUNCH_BEHAVIOR_KEY = "videoLaunchBehavior"

    fun deserialize(responseJson: JSONObject?): FWSDKInitOptionsModel? {
        if (responseJson == null) {
            return null
        }

        val userId: String? = if (responseJson.has(USER_ID_KEY)) {
            responseJson.optString(USER_ID_KEY)
        } else {
            null
        }
        val videoLaunchBehavior: String? = if (responseJson.has(VIDEO_LAUNCH_BEHAVIOR_KEY)) {
            responseJson.optString(VIDEO_LAUNCH_BEHAVIOR_KEY)
        } else {
            null
        }

        // A blank launch behavior such as "" or "  " becomes null without reaching fromRawValue;
        // any other string is handed to it.
        return FWSDKInitOptionsModel(
            userId,
            if (videoLaunchBehavior.isNullOrBlank()) null else FWPlayerLaunchBehavior.fromRawValue(videoLaunchBehavior)
        )
    }
}
