/*
 * Init options for the SDK, each optional and null unless set.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior

data class FWSDKInitOptionsModel(
    val userId: String? = null,
    val videoLaunchBehavior: FWPlayerLaunchBehavior? = null
)
