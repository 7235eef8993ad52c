package com.moengage.plugin.base.cards.internal

import androidx.annotation.Keep
import cards.CardsSdk
import pluginbase.LoggerProvider
import pluginbase.SyncRequest
import sync.SyncType

/**
 * Handles cards-related plugin functionality, such as plugin initialization
 * and triggering a sync through [CardsSdk].
 *
 * All logs are namespaced using the plugin tag and version.
 */
@Keep
class CardsPluginHandlerImpl {
    private val tag = "MoECardsPlugin2.0.0_CardsPluginHandlerImpl"

    /**
     * Function to trigger any actions required when the cards plugin is initialized.
     * Initiates a [SyncRequest] to refresh card data using [SyncType.APP_OPEN_SYNC].
     *
     * @param appId The unique application identifier used to route sync requests.
     */
    fun onPluginInitialized(appId: String) {
        LoggerProvider.logger().print { "$tag onPluginInitialized() : " }

        // The same appId both selects the instance that receives the dispatch and is carried
        // inside the SyncRequest.
        CardsSdk.instance.dispatch(
            appId,
            SyncRequest(
                appId,
                SyncType.APP_OPEN_SYNC,
            ),
        )
    }
}
