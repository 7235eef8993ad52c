/*
 * Converts native event details into plain string-keyed maps and pushes them to the Dart side by
 * invoking named methods on a Flutter MethodChannel. Each public send function builds a payload,
 * often nesting the map produced by one of the two private converters, and hands it to sendEvent,
 * which does nothing when the channel is null. Optional string fields are left out when null or
 * blank rather than sent as empty strings, so Dart handlers must treat a missing key as absent.
 * Only the CTA button click and update-product-details events pass a MethodChannel.Result, so
 * those are the paths where Dart can reply. Feed and story block load failures reuse the
 * load-finished method name with an error payload.
 */
package com.torbedex.bridge.flutter.utils

import io.flutter.plugin.common.MethodChannel
import com.zendevia.common.product.Product
import com.torbedex.bridge.models.FWLiveStreamEventDetailsModel
import com.torbedex.bridge.models.FWLiveStreamMessageDetailsModel
import com.torbedex.bridge.models.FWVideoFeedItemDetailsModel
import com.torbedex.bridge.models.FWVideoPlaybackDetails
import com.torbedex.bridge.models.enums.FWEventName
import com.torbedex.bridge.models.enums.FWFeedViewEventName
import com.torbedex.bridge.models.enums.FWSDKInitSubEventName
import com.torbedex.bridge.models.enums.FWStoryBlockEventName
import com.torbedex.bridge.models.enums.FWVideoShoppingEventName
import com.torbedex.bridge.utils.FWLogUtils

/**
 * Holds no state of its own; every function takes the channel as an argument, so the caller
 * decides which Flutter channel receives each event.
 */
object FWEventUtils {
    /**
     * Flattens playback details into the map that callers nest under "info" or "video". A null
     * info gives an empty map. Some keys are renamed for Dart: actionUrl becomes "ctaActionURL"
     * and hasCta becomes "hasCTA".
     */
    private fun videoToMap(info: FWVideoPlaybackDetails?): HashMap<String, Any> {
        val eventMap: HashMap<String, Any> = HashMap()
        // The empty-string fallback only satisfies the non-null value type; the blank check above
        // already rules out null.
        if (!info?.id.isNullOrBlank()) {
            eventMap["videoId"] = info?.id ?: ""
        }

        // Converted to Double so Dart always sees the same numeric type, e.g. a duration of 30
        // arrives as 30.0.
        info?.duration?.let { duration ->
            eventMap["duration"] = duration.toDouble()
        }

        if (!info?.caption.isNullOrBlank()) {
            eventMap["caption"] = info?.caption ?: ""
        }

        // Besides null or blank, a badge holding the literal text "null" is also left out.
        if (!info?.badge.isNullOrBlank() && !info?.badge.equals("null")) {
            eventMap["badge"] = info?.badge ?: ""
        }

        // The nested "playerSize" map is added when either dimension is known and holds only the
        // known keys, e.g. width 320 with a null height gives {"width": 320}.
        if (info?.playerWidth != null || info?.playerHeight != null) {
            val playerWidth = hashMapOf<String, Any>()
            info?.playerWidth?.let {
                playerWidth["width"] = it
            }
            info?.playerHeight?.let {
                playerWidth["height"] = it
            }
            eventMap["playerSize"] = playerWidth
        }

        info?.hasCta?.let {
            eventMap["hasCTA"] = it
        }

        info?.progress?.let {
            eventMap["progress"] = it
        }

        if (!info?.actionUrl.isNullOrBlank()) {
            eventMap["ctaActionURL"] = info?.actionUrl ?: ""
        }

        if (!info?.feedId.isNullOrBlank()) {
            eventMap["feedId"] = info?.feedId ?: ""
        }

        if (!info?.videoType.isNullOrBlank()) {
            eventMap["videoType"] = info?.videoType ?: ""
        }

        if (!info?.liveStreamStatus.isNullOrBlank()) {
            eventMap["liveStreamStatus"] = info?.liveStreamStatus ?: ""
        }

        return eventMap
    }

    /**
     * Applies the same skip-null-or-blank rule as videoToMap, but the identifier goes under "id"
     * rather than "videoId". A null info gives an empty map.
     */
    private fun liveStreamToMap(info: FWLiveStreamEventDetailsModel?): HashMap<String, Any> {
        val eventMap: HashMap<String, Any> = HashMap()

        if (!info?.id.isNullOrBlank()) {
            eventMap["id"] = info?.id ?: ""
        }

        if (!info?.feedId.isNullOrBlank()) {
            eventMap["feedId"] = info?.feedId ?: ""
        }

        if (!info?.videoType.isNullOrBlank()) {
            eventMap["videoType"] = info?.videoType ?: ""
        }

        if (!info?.liveStreamStatus.isNullOrBlank()) {
            eventMap["liveStreamStatus"] = info?.liveStreamStatus ?: ""
        }

        return eventMap
    }

    /**
     * Because of the safe call, a null channel drops the event silently and the callback is never
     * invoked. The callback defaults to null, so most events expect no reply from Dart.
     */
    private fun sendEvent(methodChannel: MethodChannel?, eventName: String, eventMap: Map<String, Any?>?, callback: MethodChannel.Result? = null) {
        methodChannel?.invokeMethod(eventName, eventMap, callback )
    }

    /**
     * Every playback sub-event shares one channel method, so Dart tells them apart by the
     * "eventName" entry, with the video details under "info".
     */
    fun sendVideoPlaybackEvent(methodChannel: MethodChannel?, eventName: String, info: FWVideoPlaybackDetails?) {
        val eventMap: HashMap<String, Any> = HashMap()
        eventMap["eventName"] = eventName
        eventMap["info"] = videoToMap(info)
        sendEvent(methodChannel, FWEventName.VideoPlayback.value, eventMap)
    }

    fun sendProductClickEvent(
        methodChannel: MethodChannel?,
        url: String?,
        productId: String?,
        unitId: String?,
        info: FWVideoPlaybackDetails?
    ) {
        // The url falls back to an empty string, but productId and unitId are sent as null when
        // missing. The custom link button and custom product card events below use the same
        // payload shape.
        val eventMap: HashMap<String, Any?> = HashMap()
        eventMap["url"] = url ?: ""
        eventMap["productId"] = productId
        eventMap["unitId"] = unitId
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.ProductClick.value, eventMap)
    }

    fun sendClickCartIconEvent(
        methodChannel: MethodChannel?,
        info: FWVideoPlaybackDetails?
    ) {
        val eventMap: HashMap<String, Any?> = HashMap()
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.ClickCartIcon.value, eventMap)
    }

    fun sendCustomLinkButtonClickEvent(
        methodChannel: MethodChannel?,
        url: String?,
        productId: String?,
        unitId: String?,
        info: FWVideoPlaybackDetails?
    ) {
        val eventMap: HashMap<String, Any?> = HashMap()
        eventMap["url"] = url ?: ""
        eventMap["productId"] = productId
        eventMap["unitId"] = unitId
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.CustomLinkButtonClick.value, eventMap)
    }

    fun sendCustomProductCardTapEvent(
        methodChannel: MethodChannel?,
        url: String?,
        productId: String?,
        unitId: String?,
        info: FWVideoPlaybackDetails?
    ) {
        val eventMap: HashMap<String, Any?> = HashMap()
        eventMap["url"] = url ?: ""
        eventMap["productId"] = productId
        eventMap["unitId"] = unitId
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.CustomProductCardTap.value, eventMap)
    }

    fun sendCtaButtonClickEvent(
        methodChannel: MethodChannel?,
        productId: String?,
        unitId: String?,
        url: String?,
        info: FWVideoPlaybackDetails?,
        callbackId: String?,
        callback: MethodChannel.Result?
    ) {
        // Unlike the other shopping clicks, url is passed through without an empty-string
        // fallback. The callbackId and the Result let Dart answer this particular click.
        val eventMap: HashMap<String, Any?> = HashMap()
        eventMap["productId"] = productId
        eventMap["unitId"] = unitId
        eventMap["url"] = url
        eventMap["callbackId"] = callbackId
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.CtaButtonClick.value, eventMap, callback)
    }

    fun sendUpdateProductDetailsEvent(
        methodChannel: MethodChannel?,
        products: List<Product>?,
        info: FWVideoPlaybackDetails?,
        callback: MethodChannel.Result?
    ) {
        val eventMap: HashMap<String, Any?> = HashMap()
        // Only product ids go to Dart, not whole products. A null or empty list sends an empty
        // "productIds" list, and any null id stays in the list as a null entry.
        val listOfIDs: MutableList<String?> = ArrayList()
        if (!products.isNullOrEmpty()) {
            for (item in products) {
                listOfIDs.add(item.id)
            }
        }
        eventMap["productIds"] = listOfIDs
        eventMap["video"] = videoToMap(info)
        sendEvent(methodChannel, FWVideoShoppingEventName.UpdateProductDetails.value, eventMap, callback)
    }

    fun sendCustomCTAClickEvent(methodChannel: MethodChannel?, url: String?, info: FWVideoPlaybackDetails?) {
        // url is kept as given, so Dart may receive a null value under "url".
        val eventMap = mapOf(
            "url" to url,
            "video" to videoToMap(info)
        )
        sendEvent(methodChannel, FWEventName.CustomCTAClick.value, eventMap)
    }

    fun sendSDKInitEvent(methodChannel: MethodChannel?) {
        // Success sends an empty map on the same method that sendInitFailedEvent uses, so Dart
        // distinguishes the two by whether an "error" entry is present.
        val eventMap: HashMap<String, Any> = HashMap()
        sendEvent(methodChannel, FWEventName.SDKInit.value, eventMap)
    }

    fun sendInitFailedEvent(methodChannel: MethodChannel?, reason: String?) {
        // A null reason becomes "initFailed". The payload is logged before it is sent.
        val eventMap = mapOf(
            "error" to mapOf(
                "name" to FWSDKInitSubEventName.InitFailed.value,
                "reason" to (reason ?: "initFailed")
            )
        )

        FWLogUtils.log { eventMap.toString() }
        sendEvent(methodChannel, FWEventName.SDKInit.value, eventMap)
    }

    fun sendVideoFeedLoadFinishedEvent(methodChannel: MethodChannel?) {
        sendEvent(methodChannel, FWFeedViewEventName.VideoFeedLoadFinished.value, null)
    }

    fun sendVideoFeedLoadFailedEvent(
        methodChannel: MethodChannel?,
        name: String?,
        reason: String?,
        action: String
    ) {
        // action is required by the signature, while a null name or reason falls back to
        // "VideoFeedLoadFailed".
        val errorMap = mapOf(
            "name" to (name ?: "VideoFeedLoadFailed"),
            "reason" to (reason ?: "VideoFeedLoadFailed"),
            "action" to action
        )

        FWLogUtils.log { errorMap.toString() }
        // Failures are reported through the load-finished event, carrying the error details
        sendEvent(methodChannel, FWFeedViewEventName.VideoFeedLoadFinished.value, errorMap)
    }

    fun sendVideoFeedEmptyEvent(methodChannel: MethodChannel?) {
        sendEvent(methodChannel, FWFeedViewEventName.VideoFeedEmpty.value, null)
    }

    fun sendVideoFeedClickEvent(methodChannel: MethodChannel?, info: FWVideoFeedItemDetailsModel) {
        // A null index or duration is sent as 0. Every other field is passed through unchanged,
        // including nulls, and the whole map is nested under "info".
        val infoMap = mapOf<String, Any?>(
            "index" to (info.index ?: 0),
            "id" to info.id,
            "duration" to (info.duration ?: 0),
            "source" to info.source,
            "title" to info.title,
            "playlistGroup" to info.playlistGroup,
            "playlist" to info.playlist,
            "channel" to info.channel,
            "feedId" to info.feedId,
            "videoType" to info.videoType,
            "liveStreamStatus" to info.liveStreamStatus,
            "dynamicContentParameters" to info.dynamicContentParameters
        )
        sendEvent(methodChannel, FWEventName.VideoFeedClick.value, mapOf("info" to infoMap))
    }

    fun sendVideoFeedGetFeedIdEvent(methodChannel: MethodChannel?, feedId: String?) {
        // A null feedId is sent as a null value under "feedId" rather than being omitted.
        sendEvent(methodChannel, FWFeedViewEventName.VideoFeedGetFeedId.value, mapOf(
            "feedId" to feedId
        ))
    }

    fun sendStoryBlockLoadFinishedEvent(methodChannel: MethodChannel?) {
        sendEvent(methodChannel, FWStoryBlockEventName.StoryBlockLoadFinished.value, null)
    }

    fun sendStoryBlockLoadFailedEvent(methodChannel: MethodChannel?, name: String?, reason: String?) {
        // Like the feed failure, this is reported on the load-finished method, but the error map
        // carries no "action" entry.
        val errorMap = mapOf(
            "name" to (name ?: "StoryBlockLoadFailed"),
            "reason" to (reason ?: "StoryBlockLoadFailed")
        )

        FWLogUtils.log { errorMap.toString() }

        // Sharing the load-finished method name means Dart tells success from failure by whether
        // the payload is null or an error map.
        sendEvent(methodChannel, FWStoryBlockEventName.StoryBlockLoadFinished.value, errorMap)
    }

    fun sendStoryBlockEmptyEvent(methodChannel: MethodChannel?) {
        sendEvent(methodChannel, FWStoryBlockEventName.StoryBlockEmpty.value, null)
    }

    fun sendStoryBlockGetFeedIdEvent(methodChannel: MethodChannel?, feedId: String?) {
        sendEvent(methodChannel, FWStoryBlockEventName.StoryBlockGetFeedId.value, mapOf(
            "feedId" to feedId
        ))
    }

    fun sendStoryBlockPdpVisibilityChangeEvent(methodChannel: MethodChannel?, isOpened: Boolean) {
        val eventMap: HashMap<String, Any?> = HashMap()
        // The isOpened flag reaches Dart under the key "visible".
        eventMap["visible"] = isOpened
        sendEvent(methodChannel, FWStoryBlockEventName.StoryBlockPdpVisibilityChange.value, eventMap)
    }

    fun sendLiveStreamEvent(methodChannel: MethodChannel?, eventName: String, info: FWLiveStreamEventDetailsModel?) {
        // Uses the same envelope as playback events: the sub-event name under "eventName" and the
        // converted details under "info".
        val eventMap: HashMap<String, Any> = HashMap()
        eventMap["eventName"] = eventName
        eventMap["info"] = liveStreamToMap(info)
        sendEvent(methodChannel, FWEventName.LiveStream.value, eventMap)
    }

    fun sendLiveStreamChatEvent(methodChannel: MethodChannel?, eventName: String, message: FWLiveStreamMessageDetailsModel?, liveStream: FWLiveStreamEventDetailsModel?) {
        val eventMap: HashMap<String, Any> = HashMap()
        eventMap["eventName"] = eventName
        // Message fields that are null or blank are omitted. A null message still sends an empty
        // "message" map, and "liveStream" is always present, even if it is empty.
        val msgMap: HashMap<String, Any> = HashMap()

        if (!message?.messageId.isNullOrBlank()) {
            msgMap["messageId"] = message?.messageId ?: ""
        }

        if (!message?.username.isNullOrBlank()) {
            msgMap["username"] = message?.username ?: ""
        }

        if (!message?.text.isNullOrBlank()) {
            msgMap["text"] = message?.text ?: ""
        }

        eventMap["message"] = msgMap

        eventMap["liveStream"] = liveStreamToMap(liveStream)

        sendEvent(methodChannel, FWEventName.LiveStreamChat.value, eventMap)
    }
}
