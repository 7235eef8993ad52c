/*
 * Key names matching FWSDKInitOptionsModelDeserializer; this object declares no functions.
 */
package com.torbedex.bridge.models

object FWSDKInitOptionsModelSerializer {

    private const val USER_ID_KEY = "userId"
    private const val VIDEO_LAUNCH_BEHAVIOR_KEY = "videoLaunchBehavior"
}
