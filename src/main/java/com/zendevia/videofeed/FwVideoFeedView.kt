package com.zendevia.videofeed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.error.FwError
import com.zendevia.error.videofeed.VideoFeedError
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.feed.internal.feedPageRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.playerEmbedModules
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * A feed of videos from the SDK's API: [init] with a source, then it loads page by page (the next
 * page when its last item comes into view) and tells its listeners the state, errors and clicks.
 * The SDK must have been initialized before a page is loaded. A click on an item also opens the
 * full-screen player on it.
 */
class FwVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    /** Identifies this feed instance in the events the host receives. */
    val feedId: String = UUID.randomUUID().toString()

    override val view: View = this

    /**
     * The feed's embed scope, for the player its items open: the feed id as embed id, the view
     * options (the feed's source, the player options) and the feed; made again on each refresh.
     */
    override val scope: DiScope = scope {}
    private var playerOption: PlayerOption = PlayerOption.Builder().build()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val items = mutableListOf<Item>()
    private val adapter = ItemAdapter()
    private val recyclerView = RecyclerView(context)
    private val imageLoader: ImageLoader by lazy { FireworkImageLoaderFactory.createInstance(context) }
    private var source: FeedResource? = null
    private var feedLayout = FeedLayout.HORIZONTAL
    private var columnCount = DEFAULT_COLUMN_COUNT
    private var titleOption = TitleOption.Builder().build()
    private var nextPage: String? = null
    private var loadJob: Job? = null
    private var itemClickListener: FeedItemClickListener? = null
    private var stateListener: ((FeedViewState) -> Unit)? = null
    private var errorListener: ((FwError) -> Unit)? = null

    init {
        recyclerView.adapter = adapter
        applyLayout()
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [source] in [feedLayout]: the items shown so far are dropped and the first page loads. */
    fun init(source: FeedResource, feedLayout: FeedLayout = this.feedLayout) {
        this.source = source
        this.feedLayout = feedLayout
        applyLayout()
        refresh()
    }

    /** The player options the player opened from this feed uses (from the next refresh). */
    fun setPlayerOption(playerOption: PlayerOption) {
        this.playerOption = playerOption
    }

    /** Loads the feed again from its first page. */
    fun refresh() {
        val source = source ?: return
        bindEmbedScope(source)
        loadJob?.cancel()
        nextPage = null
        load(source, page = null)
    }

    fun setFeedLayout(feedLayout: FeedLayout, columnCount: Int = this.columnCount) {
        this.feedLayout = feedLayout
        this.columnCount = columnCount
        applyLayout()
    }

    fun setTitleOption(titleOption: TitleOption) {
        this.titleOption = titleOption
        adapter.notifyDataSetChanged()
    }

    fun setOnFeedItemClickListener(listener: FeedItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnFeedViewStateListener(listener: ((FeedViewState) -> Unit)?) {
        stateListener = listener
    }

    fun setOnErrorListener(listener: ((FwError) -> Unit)?) {
        errorListener = listener
    }

    /** The items shown, in order, as their titles. */
    val itemTitles: List<String>
        get() = items.map { it.title }

    /** Stops loading; the view is not used again afterwards. */
    fun destroy() {
        coroutineScope.cancel()
        unbindDi()
        itemClickListener = null
        stateListener = null
        errorListener = null
    }

    private fun bindEmbedScope(source: FeedResource) {
        scope.modules.clear()
        val viewOptions = ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(source).build())
            .playerOption(playerOption)
            .build()
        SdkDiScope(viewOptions, feedId)(scope)
        scope.modules(playerEmbedModules())
        bindDi()
    }

    private fun loadNextPage() {
        val source = source ?: return
        val page = nextPage ?: return
        if (loadJob?.isActive == true) return
        load(source, page)
    }

    private fun load(source: FeedResource, page: String?) {
        stateListener?.invoke(FeedViewState.Loading)
        loadJob = coroutineScope.launch {
            val client = GlobalDiScope.provideOrNull(createKey("", HttpClient::class.java), ParametersHolder())
            val result = client?.execute(feedPageRequest(source, page))
            val error = when (result) {
                null -> "The SDK is not initialized"
                is RequestState.Error -> result.message ?: result.e.message ?: "HTTP ${result.code}"
                is RequestState.Success -> try {
                    showPage(source, JSONObject(result.value), firstPage = page == null)
                    null
                } catch (e: JSONException) {
                    e.message ?: "Unreadable feed"
                }
            }
            if (error != null) {
                errorListener?.invoke(
                    if (page == null) VideoFeedError.LoadingFirstPageFailed(error) else VideoFeedError.LoadingNextPageFailed(error)
                )
            }
        }
    }

    private fun showPage(source: FeedResource, json: JSONObject, firstPage: Boolean) {
        val array = json.getJSONArray("items")
        if (firstPage) items.clear()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            items += Item(
                id = item.getString("id"),
                title = item.optString("caption"),
                duration = item.optDouble("duration", 0.0),
                thumbnailUrl = item.optString("thumbnail_url"),
                videoType = videoType(item.optString("video_type"), item.optString("live_stream_status")),
                channelId = item.optString("channel_id").ifEmpty { FeedResourceInfoProvider(source).channelId },
                playlistId = FeedResourceInfoProvider(source).playlistId,
            )
        }
        nextPage = if (json.isNull("next_page")) null else json.optString("next_page")
        adapter.notifyDataSetChanged()
        stateListener?.invoke(
            when {
                items.isEmpty() -> FeedViewState.EmptyFeed
                nextPage == null -> FeedViewState.EndOfFeed
                else -> FeedViewState.LoadData(items.size)
            }
        )
    }

    private fun videoType(type: String, status: String): VideoType = when (type) {
        "ad" -> VideoType.Ad
        "live_stream" -> when (status) {
            "active" -> VideoType.Livestream.Live
            "completed" -> VideoType.Livestream.Completed
            "replay" -> VideoType.Livestream.Replay
            else -> VideoType.Livestream.Idle
        }
        else -> VideoType.ShortVideo
    }

    private fun applyLayout() {
        recyclerView.layoutManager = when (feedLayout) {
            FeedLayout.GRID -> GridLayoutManager(context, columnCount)
            FeedLayout.HORIZONTAL -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            FeedLayout.VERTICAL -> LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    private fun onItemClicked(position: Int) {
        val item = items.getOrNull(position) ?: return
        val source = source ?: return
        val videoInfo = VideoInfo(
            id = item.id,
            caption = item.title,
            duration = item.duration,
            badge = null,
            playerHeight = null,
            playerWidth = null,
            hasCta = false,
            isAd = item.videoType == VideoType.Ad,
            hashtags = emptyList(),
            feedType = FeedResourceInfoProvider(source).feedType,
            channelId = item.channelId,
            playlistId = item.playlistId,
            feedId = feedId,
            videoType = item.videoType,
        )
        itemClickListener?.onItemClicked(FeedItemClickListener.FeedItem(position, item.id, item.duration, item.title, videoInfo))
        // The full-screen player opens on the item, paging through this feed.
        context.startActivity(
            PlayerActivity.getIntent(context, scope.scopeId, feedId, PlayerActivity.EntryPoint.FEED_VIEW, position)
        )
    }

    private data class Item(
        val id: String,
        val title: String,
        val duration: Double,
        val thumbnailUrl: String,
        val videoType: VideoType,
        val channelId: String?,
        val playlistId: String?,
    )

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val density = parent.resources.displayMetrics.density
            val cell = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams((ITEM_WIDTH_DP * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val thumbnail = ImageView(parent.context).apply {
                setBackgroundColor(Color.DKGRAY)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            cell.addView(thumbnail, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ITEM_HEIGHT_DP * density).toInt()))
            val title = TextView(parent.context).apply { gravity = Gravity.START }
            cell.addView(title)
            return ItemHolder(cell, thumbnail, title)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val option = titleOption
            val item = items[position]
            holder.title.text = item.title
            holder.thumbnail.setImageDrawable(null)
            if (item.thumbnailUrl.isNotEmpty()) imageLoader.load(item.thumbnailUrl, holder.thumbnail)
            holder.title.visibility = if (option.showFeedTitle ?: TitleOption.DEFAULT_SHOW_FEED_TITLE) View.VISIBLE else View.GONE
            holder.title.setTextColor(option.feedTitleTextColor ?: TitleOption.DEFAULT_FEED_TEXT_COLOR)
            holder.title.maxLines = option.feedTitleTextNumberOfLines ?: TitleOption.DEFAULT_FEED_TEXT_NUMBER_OF_LINES
            option.feedTitleBackgroundColor?.let { holder.title.setBackgroundColor(it) }
            holder.itemView.setOnClickListener { onItemClicked(holder.bindingAdapterPosition) }
            // The last item coming into view asks for the next page.
            if (position == items.lastIndex) recyclerView.post { loadNextPage() }
        }
    }

    private class ItemHolder(view: View, val thumbnail: ImageView, val title: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val DEFAULT_COLUMN_COUNT = 2
        const val ITEM_WIDTH_DP = 120
        const val ITEM_HEIGHT_DP = 200
    }
}
