/*
 * Loads an embed's feed page by page and turns each JSON item into a Video, an ad video or a
 * Livestream with its products. feedPageRequest builds the GET for the current cursor.
 * getFeedElements runs it under a mutex, parses the whole page, and only then advances the cursor
 * and appends to the feedElements flow, so a failed request or parse leaves the state untouched
 * and the next call retries that page. getCurrentFeedElement reads the accumulated list at the
 * index the player sets.
 */
package com.zendevia.feed.internal

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.remote.VideoAdBean
import com.zendevia.common.remote.toAdsVideo
import com.zendevia.common.video.Badge
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderInfoMapper
import com.zendevia.feed.internal.remote.mapper.LivestreamProviderMapper
import com.zendevia.feed.internal.remote.model.LivestreamProviderInfoRemoteModel
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

private const val FEED_PATH = "/api/feed"

/** The request for one page of [source]'s feed: the feed type names the source; "id" picks its content there, the other ids go along. */
internal fun feedPageRequest(source: FeedResource, page: String?): HttpRequest {
    val info = FeedResourceInfoProvider(source)
    // Insertion-ordered, and a later put for the same key replaces the earlier value.
    val query = LinkedHashMap<String, String>()
    query["source"] = info.feedType
    // Each kind sends one id; Sku joins its product ids, so a and b become id=a,b, and Discovery
    // sends none.
    val id = when (source) {
        FeedResource.Discovery -> null
        is FeedResource.Channel -> source.channelId
        is FeedResource.ChannelHashtag -> source.hashtagFilterExpression
        is FeedResource.DynamicContent -> source.channelId
        is FeedResource.Playlist -> source.playlistId
        is FeedResource.Sku -> source.productIds.joinToString(",")
        is FeedResource.ShareUrl -> source.url
        is FeedResource.SingleContent -> source.contentId
        is FeedResource.VideoADs -> source.channelId
    }
    id?.let { query["id"] = it }
    info.channelId?.let { query["channel_id"] = it }
    info.playlistId?.let { query["playlist_id"] = it }
    if (source is FeedResource.DynamicContent) {
        // These come after the fixed keys, so a parameter named source, id, channel_id or
        // playlist_id replaces that value; color mapped to red and blue becomes color=red,blue.
        source.parameters.forEach { (key, values) -> query[key] = values.joinToString(",") }
    }
    // Put last, so no parameter can replace the cursor; the first page goes out without one.
    page?.let { query["page"] = it }
    return HttpRequest.Builder(FEED_PATH).queryParameters(query).useCache(false).build()
}

/**
 * An embed's feed of [source] from `GET /api/feed`, page by page: each [getFeedElements] adds the
 * next page to [feedElements] (the first call loads the first page). [currentIndex] is the element
 * in view, set by the player as it pages.
 */
internal class FeedRepositoryImpl(
    private val source: FeedResource,
    private val httpClient: HttpClient,
) : FeedRepository {
    /**
     * Keeps two concurrent calls from requesting the same cursor and appending the page twice.
     */
    private val mutex = Mutex()
    private val _feedElements = MutableStateFlow<List<FeedElement>>(emptyList())
    val feedElements: StateFlow<List<FeedElement>> = _feedElements
    /**
     * Null both before the first page and after the last; started tells the two apart.
     */
    private var nextPage: String? = null
    private var started = false

    /** True once the last page has been loaded. */
    val isEndOfFeed: Boolean get() = started && nextPage == null

    /**
     * Not bounds-checked: an index outside the loaded list makes getCurrentFeedElement return
     * null.
     */
    var currentIndex: Int = 0

    override suspend fun getFeedElements(): FeedResult = mutex.withLock {
        // After the last page, every call returns EndOfFeed without a request.
        if (isEndOfFeed) return FeedResult.EndOfFeed
        // An IOException with a code of zero or less is reported as no connection. Any other
        // failure, including an IOException with a positive code, is a GeneralError.
        when (val result = httpClient.execute(feedPageRequest(source, nextPage))) {
            is RequestState.Error ->
                if (result.e is IOException && result.code <= 0) FeedResult.Error.NoInternetConnectionError
                else FeedResult.Error.GeneralError(result.e)
            is RequestState.Success -> try {
                val json = JSONObject(result.value)
                val items = json.getJSONArray("items")
                // A missing items array or any bad item, such as a missing id, a non-numeric width
                // or an unknown currency, throws here before any state changes, failing the whole
                // page as GeneralError.
                val page = (0 until items.length()).map { feedElement(items.getJSONObject(it)) }
                started = true
                // isNull is true for a missing key and for JSON null, and both end the feed;
                // next_page p2 makes the next request send page=p2.
                nextPage = if (json.isNull("next_page")) null else json.optString("next_page")
                _feedElements.value = _feedElements.value + page
                // An empty page that still has a cursor is Success, so the caller asks again.
                if (page.isEmpty() && nextPage == null) FeedResult.EndOfFeed else FeedResult.Success
            } catch (e: JSONException) {
                FeedResult.Error.GeneralError(e)
            } catch (e: JsonParseException) {
                FeedResult.Error.GeneralError(e)
            }
        }
    }

    override fun getCurrentFeedElement(includeLivestreams: Boolean): FeedElement? =
        _feedElements.value.getOrNull(currentIndex)?.takeIf { includeLivestreams || it !is Streamable }

    /**
     * An item: "id", "caption", "duration" (seconds), "thumbnail_url", "playback_url", "share_url",
     * "variant", "width", "height"; "video_type" "ad" is an ad video (read as a VideoAdBean: with its
     * posters, call to action, interactions, hashtags, subtitles; its products as a video's), "live_stream" a live stream
     * (its "live_stream_status" active, completed, replay or idle; its "provider", IVS when absent or unknown;
     * its recording's "replay_url"); "products": each an "id", "name", "description", "currency", "hide_price" and "units"
     * ("id", "price", "url", "available", "options" as option name to value).
     */
    private fun feedElement(item: JSONObject): FeedElement {
        // Every item is first read as a plain Video, which also backs the ad fallback and the live
        // stream's trailer. Width, height and duration are null when absent but throw when present
        // and not numeric.
        val video = Video(
            id = item.getString("id"),
            variant = item.optString("variant"),
            feedResource = source,
            shareUrl = item.optString("share_url").ifEmpty { null },
            caption = item.optString("caption"),
            isFrameless = false,
            posterId = item.getString("id"),
            posterUrl = item.optString("thumbnail_url"),
            playbackUrl = item.optString("playback_url").ifEmpty { null },
            width = if (item.has("width")) item.getInt("width") else null,
            height = if (item.has("height")) item.getInt("height") else null,
            logo = null,
            products = products(item.optJSONArray("products")),
            callToAction = null,
            duration = if (item.has("duration")) item.getDouble("duration") else null,
            badge = if (item.optString("video_type") == "ad") Badge.AD else null,
            engagementUrl = "",
            hashtags = emptyList(),
            interactions = emptyList(),
            videoSubtitles = emptyList(),
            vastTag = null,
        )
        // Gson reads the whole item again; if toAdsVideo gives null, the plain Video, already
        // badged AD, is returned.
        if (item.optString("video_type") == "ad") {
            // Its products are read as a video's (ProductBean keeps only the id).
            return Gson().fromJson(item.toString(), VideoAdBean::class.java).toAdsVideo(source)?.copy(products = video.products) ?: video
        }
        if (item.optString("video_type") != "live_stream") return video
        // An unknown live_stream_status becomes IDLE. Provider is matched to LivestreamProvider
        // names ignoring case, so ivs gives IVS, as does a missing or unknown name.
        return Livestream(
            id = video.id, variant = video.variant, feedResource = source, shareUrl = video.shareUrl,
            caption = video.caption, isFrameless = false, posterId = video.posterId, posterUrl = video.posterUrl,
            playbackUrl = video.playbackUrl, width = video.width, height = video.height, logo = null,
            products = video.products,
            status = when (item.optString("live_stream_status")) {
                "active" -> LivestreamStatus.ACTIVE
                "completed" -> LivestreamStatus.COMPLETED
                "replay" -> LivestreamStatus.REPLAY
                else -> LivestreamStatus.IDLE
            },
            providerInfo = LivestreamProviderInfoMapper(LivestreamProviderMapper()).map(
                LivestreamProviderInfoRemoteModel(
                    LivestreamProvider.entries.firstOrNull { it.name.equals(item.optString("provider"), ignoreCase = true) }
                        ?: LivestreamProvider.IVS
                )
            ),
            replay = item.optString("replay_url").ifEmpty { null }?.let { LivestreamReplay(it) },
            trailer = video,
            duration = video.duration,
        )
    }

    /** A video's products (its units' option names are the product's attributes, in order). */
    private fun products(items: JSONArray?): List<Product> = (0 until (items?.length() ?: 0)).map { index ->
        val item = items!!.getJSONObject(index)
        val units = item.optJSONArray("units") ?: JSONArray()
        // Lazy, so the currency is only resolved when a unit's price needs it. A product without
        // units never throws, while an unknown code with units throws JSONException and fails the
        // page. Matching is exact against CurrencyCode names.
        val currency by lazy { CurrencyCode.values().firstOrNull { it.name == item.optString("currency") } ?: throw JSONException("currency") }
        val productUnits = (0 until units.length()).map { units.getJSONObject(it) }.map { unit ->
            val options = unit.optJSONObject("options") ?: JSONObject()
            // Available defaults to true; each options key becomes an option of category OTHER
            // with its string value.
            ProductUnit(
                id = unit.getString("id"), url = unit.optString("url"), isAvailable = unit.optBoolean("available", true),
                price = Money(unit.getDouble("price"), currency),
                options = options.keys().asSequence().map { ProductUnitOption(it, options.getString(it), ProductUnitOption.CATEGORY.OTHER) }.toList(),
            )
        }
        // Currency stays the raw string while unit prices use the parsed code. attributeNames
        // drops repeats in first-seen order: if keys() yields size, color for one unit and color,
        // material for the next, they are size, color, material.
        Product(
            id = item.getString("id"), name = item.optString("name"), description = item.optString("description"),
            currency = item.optString("currency"), units = productUnits, hidePrice = item.optBoolean("hide_price"),
            attributeNames = productUnits.flatMap { unit -> unit.options.map { it.name } }.distinct(),
        )
    }
}
