package com.zendevia.videofeed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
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
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.playerEmbedModules
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.adapters.BaseVideoFeedAdapter
import com.zendevia.videofeed.internal.adapters.GridVideoFeedAdapter
import com.zendevia.videofeed.internal.adapters.HorizontalVideoFeedAdapter
import com.zendevia.videofeed.internal.adapters.VerticalVideoFeedAdapter
import com.zendevia.videofeed.internal.adapters.VideoFeedItem
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * A feed of videos from the SDK's API: [init] with a source, then it loads page by page through the
 * feed repository (the next page when its last item comes into view) and tells its listeners the
 * state, errors and clicks. Its cells are the grid, horizontal or vertical adapter's, as the layout
 * option's feed layout says.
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
     * options (the feed's source, the player options) and the feed the player pages through; made
     * again on each refresh.
     */
    override val scope: DiScope = scope {}
    private var playerOption: PlayerOption = PlayerOption.Builder().build()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var items: List<FeedElement> = emptyList()
    private var adapter: BaseVideoFeedAdapter? = null
    private val recyclerView = RecyclerView(context)
    private val imageLoader: ImageLoader by lazy { FireworkImageLoaderFactory.createInstance(context) }
    private val autoplayPlayerManager = AutoplayPlayerManager()
    private var source: FeedResource? = null
    private var repository: FeedRepositoryImpl? = null
    private var layoutOption = LayoutOption.Builder().build()
    private var titleOption = TitleOption.Builder().build()
    private var loadJob: Job? = null
    private var itemClickListener: FeedItemClickListener? = null
    private var stateListener: ((FeedViewState) -> Unit)? = null
    private var errorListener: ((FwError) -> Unit)? = null

    init {
        applyLayout()
        // The last item coming into view asks for the next page.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (recyclerView.getChildAdapterPosition(view) == items.lastIndex) recyclerView.post { loadNextPage() }
            }

            override fun onChildViewDetachedFromWindow(view: View) = Unit
        })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [source] in [feedLayout]: the items shown so far are dropped and the first page loads. */
    fun init(source: FeedResource, feedLayout: FeedLayout? = layoutOption.feedLayout) {
        this.source = source
        if (feedLayout != layoutOption.feedLayout) {
            layoutOption = with(layoutOption) {
                LayoutOption.Builder().columnCount(columnCount).feedLayout(feedLayout).backgroundColor(backgroundColor)
                    .itemSpacing(itemSpacing).roundedCorner(roundedCorner).roundedCornerRadius(roundedCornerRadius)
                    .showPlayIcon(showPlayIcon).playIconWidth(playIconWidth).feedTitlePosition(feedTitlePosition).build()
            }
            applyLayout()
        }
        refresh()
    }

    /** Loads the feed again from its first page. */
    fun refresh() {
        val source = source ?: return
        loadJob?.cancel()
        val client = GlobalDiScope.provideOrNull(createKey("", HttpClient::class.java), ParametersHolder())
        repository = client?.let {
            bindEmbedScope(source)
            scope.provide(createKey("", FeedRepository::class.java), ParametersHolder()) as FeedRepositoryImpl
        }
        load(firstPage = true)
    }

    /** The player options the player opened from this feed uses (from the next refresh). */
    fun setPlayerOption(playerOption: PlayerOption) {
        this.playerOption = playerOption
    }

    /** The cells' layout, columns, title position, corners and play icon. */
    fun setLayoutOption(layoutOption: LayoutOption) {
        this.layoutOption = layoutOption
        applyLayout()
    }

    fun setTitleOption(titleOption: TitleOption) {
        this.titleOption = titleOption
        applyLayout()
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
        get() = adapter?.currentList.orEmpty().map { it.feedElement.caption }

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
        val repository = repository ?: return
        if (repository.isEndOfFeed || loadJob?.isActive == true) return
        load(firstPage = false)
    }

    private fun load(firstPage: Boolean) {
        stateListener?.invoke(FeedViewState.Loading)
        val repository = repository
        loadJob = coroutineScope.launch {
            val error = when (val result = repository?.getFeedElements()) {
                null -> "The SDK is not initialized"
                is FeedResult.Error.GeneralError -> result.e?.message ?: "Unreadable feed"
                is FeedResult.Error -> "No internet connection"
                FeedResult.Success, FeedResult.EndOfFeed -> {
                    showPage(repository)
                    null
                }
            }
            if (error != null) {
                errorListener?.invoke(
                    if (firstPage) VideoFeedError.LoadingFirstPageFailed(error) else VideoFeedError.LoadingNextPageFailed(error)
                )
            }
        }
    }

    private fun showPage(repository: FeedRepositoryImpl) {
        items = repository.feedElements.value
        val state = when {
            items.isEmpty() -> FeedViewState.EmptyFeed
            repository.isEndOfFeed -> FeedViewState.EndOfFeed
            else -> FeedViewState.LoadData(items.size)
        }
        // The state is told once the cells show the page.
        adapter?.submitList(items.map { VideoFeedItem(it) }) { stateListener?.invoke(state) }
    }

    /** Makes the cells of the layout option's feed layout, with the layout and title options. */
    private fun applyLayout() {
        val viewOptions = ViewOptions.Builder().layoutOption(layoutOption).titleOption(titleOption).build()
        val columnCount = layoutOption.columnCount ?: LayoutOption.DEFAULT_COLUMN_COUNT
        val adapter = when (layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT) {
            FeedLayout.GRID -> GridVideoFeedAdapter(context, feedId, imageLoader, viewOptions, autoplayPlayerManager)
            FeedLayout.HORIZONTAL -> HorizontalVideoFeedAdapter(context, feedId, imageLoader, viewOptions, autoplayPlayerManager)
            FeedLayout.VERTICAL -> VerticalVideoFeedAdapter(context, feedId, imageLoader, viewOptions, autoplayPlayerManager)
        }
        adapter.onClicked = { _, position -> onItemClicked(position) }
        adapter.submitList(items.map { VideoFeedItem(it) })
        this.adapter = adapter
        recyclerView.adapter = adapter
        layoutOption.backgroundColor?.let { recyclerView.setBackgroundColor(it) }
        recyclerView.layoutManager = when (layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT) {
            FeedLayout.GRID -> GridLayoutManager(context, columnCount)
            FeedLayout.HORIZONTAL -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            FeedLayout.VERTICAL -> LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    private fun onItemClicked(position: Int) {
        val item = items.getOrNull(position) ?: return
        val source = source ?: return
        val info = FeedResourceInfoProvider(source)
        val videoInfo = item.toVideoInfo(feedId, info.feedType, info.channelId, info.playlistId)
        itemClickListener?.onItemClicked(FeedItemClickListener.FeedItem(position, item.id, videoInfo.duration, item.caption, videoInfo))
        // The full-screen player opens on the item, paging through this feed.
        context.startActivity(
            PlayerActivity.getIntent(context, scope.scopeId, feedId, PlayerActivity.EntryPoint.FEED_VIEW, position)
        )
    }
}
