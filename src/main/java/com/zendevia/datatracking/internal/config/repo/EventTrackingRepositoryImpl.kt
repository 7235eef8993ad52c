/*
 * Resolves the VAST model for a playable while holding a mutex: it checks a cache keyed by the
 * payload's videoId, and on a miss it tries an event-config download for Video and Streamable
 * payloads and a VAST-tag download for BetweenVideoAd payloads. Event requests carry a parameter
 * map built from the refreshed token, the session, product and environment values, feed resource
 * info and player layout states. Both downloads go through configDownloadManager and are parsed by
 * xmlVastParser. A RemoteFailure becomes null, and null results are never cached, so a later call
 * tries again.
 */
package com.zendevia.datatracking.internal.config.repo

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.videoId
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.config.local.ConfigCache
import com.zendevia.datatracking.internal.config.remote.ConfigDownloadManager
import com.zendevia.datatracking.internal.config.remote.EventRequest
import com.zendevia.datatracking.internal.config.remote.RemoteFailure
import com.zendevia.datatracking.internal.config.remote.RemoteSuccess
import com.zendevia.datatracking.internal.config.remote.VastTagRequest
import com.zendevia.datatracking.internal.utility.stateName
import com.zendevia.player.common.Playable
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventTrackingRepositoryImpl(
    private val configDownloadManager: ConfigDownloadManager,
    private val xmlVastParser: XmlVastParser,
    productInfoProvider: ProductInfoProvider,
    environmentInfoProvider: EnvironmentInfoProvider,
    private val sessionManager: SessionManager,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val clientId: String,
    private val presentation: Presentation,
    private val authenticator: Authenticator,
    private val configCache: ConfigCache,
) : EventTrackingRepository {

    /**
     * These four values are read from the providers once, when the repository is constructed, and
     * then reused for every request.
     */
    private val productName: String = productInfoProvider.productName
    private val productVersion: String = productInfoProvider.productVersion
    private val osVersion: String = environmentInfoProvider.osVersion
    private val platform: String = environmentInfoProvider.platform

    /**
     * Serialises getConfigModels so that concurrent calls for the same event cannot both miss the
     * cache and download twice; because the lock is held across network downloads, callers queue
     * behind a slow request.
     */
    private val mutex = Mutex()

    override suspend fun getConfigModels(
        playable: Playable
    ): VastModel? = mutex.withLock {
        // The cast throws ClassCastException if the payload is not a FeedElement; the cache key
        // comes from videoId, not playable.id.
        val payload = playable.payload as FeedElement
        val eventId = payload.videoId

        // A missing entry can mean either the model was never fetched or every earlier attempt
        // produced null, since only non-null models are stored below.
        var vastModel = configCache.models[eventId]

        if (vastModel == null) {
            // Both helpers run on every miss, but at most one can download: requestVastModel
            // returns null for BetweenVideoAd, and requestAdVast returns null without a request
            // for any other payload.
            val payloadVastModel = requestVastModel(playable, eventId)
            val companionAdVastModel = requestAdVast(playable)

            // The event model wins; the ad's VAST model is only a fallback
            vastModel = payloadVastModel ?: companionAdVastModel

            vastModel?.let { configCache.models[eventId] = it }
        }

        vastModel
    }

    private suspend fun buildEventParams(playable: Playable): MutableMap<String, String> {
        // The token is refreshed on each event request, and its userId fills both _user_id and
        // _visitor_id.
        val token = authenticator.getRefreshedToken()
        val visitorId = token.userId
        val variant = playable.variant
        val autoplay = playable.autoplay
        // With no provider, or a null feedType, context is sent as an empty string.
        val feedType = feedResourceInfoProvider?.feedType ?: ""

        return mutableMapOf("embed_instance_id" to embedInstanceId,
            "format" to "vast",
            "video_id" to playable.id,
            "variant" to variant,
            "external" to false.toString(),
            "session_id" to sessionManager.getSession(),
            "duration" to playable.duration.toString(),
            "_user_id" to visitorId,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "os_version" to osVersion,
            "_visitor_id" to visitorId,
            "autoplay" to autoplay.toString(),
            "oauth_app_uid" to clientId,
            "play_trigger" to playable.playTriggerType.value,
            "context" to feedType)
            .apply {
                // For autoplay=true, app_context_type is "embed_grid" and the presentation key is
                // also added; for autoplay=false, it is "embed_player" and no presentation entry
                // is written.
                this["app_context_type"] = if (autoplay) {
                    this["presentation"] = presentation.key
                    "embed_grid"
                } else {
                    "embed_player"
                }
                // channel_id and playlist_id are added only when the provider exists and the value
                // is non-null.
                feedResourceInfoProvider?.channelId?.let { this["channel_id"] = it }
                feedResourceInfoProvider?.playlistId?.let { this["playlist_id"] = it }
                // Layout keys are added only when stateName maps the state to a non-null name.
                stateName(playable.initialVideoPlayerLayoutState())?.let {
                    this["initial_player_layout"] = it
                }
                stateName(playable.currentVideoPlayerLayoutState())?.let {
                    this["player_layout"] = it
                }
            }
    }

    private suspend fun requestVastModel(playable: Playable, eventId: String) = (playable.payload as FeedElement).let { payload ->
        when (payload) {
            is Video, is Streamable -> {
                // videoId here is the payload's videoId used as the cache key, while the params'
                // video_id is playable.id, so the two can differ.
                val eventRequest =
                    EventRequest(videoId = eventId, params = buildEventParams(playable))
                when (val response = configDownloadManager.download(eventRequest)) {
                    is RemoteFailure -> null
                    is RemoteSuccess -> xmlVastParser.parse(response.xml)
                }
            }

            is BetweenVideoAd -> {
                // Ad payloads get no event config; their model can come only from requestAdVast.
                null
            }
        }
    }

    private suspend fun requestAdVast(playable: Playable) = (playable.payload as FeedElement).let { payload ->
        val adUrl = when (payload) {
            is BetweenVideoAd -> payload.vastTag
            else -> ""
        }
        // Non-ad payloads map to "", and a null or empty vastTag is skipped the same way, so no
        // request is made.
        if (adUrl.isNullOrEmpty()) {
            null
        } else {
            val vastTagRequest = VastTagRequest(adUrl)
            when (val response = configDownloadManager.download(vastTagRequest)) {
                is RemoteFailure -> null
                is RemoteSuccess -> xmlVastParser.parse(response.xml)
            }
        }
    }
}
