/*
 * Builds the dependency graph for one live livestream page. livestreamLiveScope declares the
 * page's own values, repositories, tracker and view models, then adds the shared channel
 * connection, chat, heart, streamer and shopping modules to the same scope. Providers are lambdas
 * that call inject, so whatever they ask for that is not declared here must come from those
 * modules or the parent scope. A file-level variable keeps the one NetworkMonitor that every page
 * scope reuses after the first creates it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import android.content.Context
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.channelconn.channelConnScopedModule
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.config.local.ConfigCache
import com.zendevia.datatracking.internal.config.remote.ConfigDownloadManager
import com.zendevia.datatracking.internal.config.repo.EventTrackingRepositoryImpl
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.IS_STORY_BLOCK_SCOPE_QUALIFIER
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.data.QuestionEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.completed.LIVESTREAM_IS_REPLAY_QUALIFIER
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTrackerImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.streamerFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data.ChatMessagesRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.getLivestreamChatFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.heartFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.data.UsernameRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.shopping.shoppingFeatureScopedModule
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.flow.emptyFlow
import java.util.UUID

/**
 * A live livestream page's scope (a new one per page): the livestream (from the pager's elements), its channel and
 * what runs over it (chat, hearts, streamers, username), the page's polls and questions (the element's), shopping,
 * and the view model. Its parent is the embed's player scope (view options, shared view model, orchestrator, audio,
 * story block state, trackers). The tree has no source of product updates, sold-out or highlight events or
 * announcements: the scope gives none.
 */
/** One for the process: its network callback stays registered. */
private var networkMonitor: NetworkMonitor? = null

/**
 * streamableId is both the value under "feedElementId" and the key used to look up the Streamable.
 * The page's element and the id given to the poll and question sources therefore always match.
 */
internal fun livestreamLiveScope(streamableId: String): DiScope = scope {
    module {
        // One random UUID for the scope, shared by everything here that injects "playId", such as
        // the view model, so each page instance reports its own play.
        singleProvide<String>("playId") { UUID.randomUUID().toString() }
        singleProvide<String>("feedElementId") { streamableId }
        // Marks the scope as live; the replay scope binds the same qualifier to true.
        singleProvide<Boolean>(LIVESTREAM_IS_REPLAY_QUALIFIER) { false }
        // Throws IllegalArgumentException when the id names no element, or names one that is not a
        // Streamable. Anything that injects the Streamable, such as VideoInfo and the view model,
        // fails with that exception.
        singleProvide<Streamable> {
            inject<PlayerFeedElementRepository>().getFeedElementById(streamableId) as? Streamable
                ?: throw IllegalArgumentException("Cannot proceed without Streamable!")
        }
        // Joins the Streamable with the embed instance id and with the feed's type, channel and
        // playlist from FeedResourceInfoProvider.
        singleProvide<VideoInfo> {
            val feedResourceInfo = inject<FeedResourceInfoProvider>()
            inject<Streamable>().toVideoInfo(
                inject("embedInstanceId"), feedResourceInfo.feedType, feedResourceInfo.channelId, feedResourceInfo.playlistId
            )
        }
        // The tag becomes "Livestream:Live", because LivestreamLogger joins its TAG and its names
        // with colons.
        singleProvide<LivestreamLogger> { LivestreamLogger("Live") }
        factoryProvide<TimeHelper> { TimeHelper() }
        singleProvide<UsernameRepository> { UsernameRepositoryImpl(inject()) }
        singleProvide<ChatMessagesRepository> { ChatMessagesRepositoryLiveImpl(inject(), inject()) }
        // This provider and the three below return flows that complete at once with no value.
        // Anything collecting product highlights, product updates, sold-out events or announcement
        // text on a live page therefore finishes without receiving one.
        singleProvide<HighlightProductEventsRepository> {
            object : HighlightProductEventsRepository { override val highlightProductEventsFlow = emptyFlow<Nothing>() }
        }
        singleProvide<UpdateProductEventsRepository> {
            object : UpdateProductEventsRepository { override val updateProductsEventsFlow = emptyFlow<Nothing>() }
        }
        singleProvide<SoldOutProductEventsRepository> {
            object : SoldOutProductEventsRepository { override val soldOutProductEventFlow = emptyFlow<Nothing>() }
        }
        singleProvide<AnnouncementRepository> {
            object : AnnouncementRepository { override val announcementTextFlow = emptyFlow<String?>() }
        }
        viewModel { AnnouncementViewModel(inject()) }
        singleProvide<PollEventsRepository>("") {
            // Its first argument is the "feedElementId" value, which is this page's streamableId,
            // and the logger is the scope's "Livestream:Live" one.
            PollEventsRepositoryVideoImpl(inject("feedElementId"), inject(), inject(), inject(), inject<LivestreamLogger>())
        }
        singleProvide<QuestionEventsRepository>("") {
            QuestionEventsRepositoryVideoImpl(inject("feedElementId"), inject(), inject(), inject())
        }
        singleProvide<SubtitleHelper> { SubtitleHelper(inject<Context>(), inject()) }
        // Inside a story block the presentation is always STORYBLOCK. Otherwise the feed layout's
        // enum name picks the Presentation constant with the same name, and a null layout falls
        // back to DEFAULT_FEED_LAYOUT. A layout name with no matching Presentation constant makes
        // valueOf throw IllegalArgumentException when the tracker is created.
        singleProvide<LivestreamProgressTracker> {
            // The page's feed layout, or the story block, is what the VAST event request reports as presentation.
            val presentation = if (inject<Boolean>(IS_STORY_BLOCK_SCOPE_QUALIFIER)) Presentation.STORYBLOCK else
                Presentation.valueOf((inject<ViewOptions>().layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT).name)
            // A new ConfigCache is built with each tracker, so each page scope has its own cache
            // rather than one shared across pages.
            LivestreamProgressTrackerImpl(
                EventTrackingRepositoryImpl(
                    ConfigDownloadManager(inject()), XmlVastParser(), inject(), inject(), inject(), inject("embedInstanceId"),
                    inject<FeedResourceInfoProvider>(), inject("CLIENT_ID_QUALIFIER"), presentation, inject(), ConfigCache(),
                ),
                inject(), inject()
            )
        }
        singleProvide<NetworkMonitor> {
            // The first scope to resolve this stores a monitor built from the application context
            // rather than the page's, so keeping the monitor after the page ends does not hold
            // onto the page's context. Every later scope returns that stored instance, so a
            // monitor is constructed only once per process.
            networkMonitor ?: NetworkMonitor(inject<Context>().applicationContext).also { networkMonitor = it }
        }
        factoryProvide(KeyboardUtils::class.java, "") { KeyboardUtils() }

        // The payload builder is the LivestreamEventPayloadBuilder object itself, and the poll and
        // question use cases are built here around injected sources. The other arguments, such as
        // the status source, the web socket controller and the streamers, are not declared above,
        // so they must be supplied by the modules added below or by the parent scope.
        viewModel {
            LiveViewModel(
                streamable = inject(),
                videoInfo = inject(),
                playerSharedViewModel = inject(),
                livestreamStatusDataSource = inject(),
                livestreamWebSocketController = inject(),
                updateProductEventsRepository = inject(),
                activeStreamersRepository = inject(),
                usernameRepository = inject(),
                soldOutProductEventsRepository = inject(),
                highlightProductEventsRepository = inject(),
                logger = inject(),
                eventTracker = inject(),
                livestreamEventPayloadBuilder = LivestreamEventPayloadBuilder,
                timeHelper = inject(),
                hostAppAnalyticsReporter = inject(),
                subtitleHelper = inject(),
                storyBlockCompactStateProvider = inject(),
                storyBlockObservable = inject(),
                fullscreenStateHolder = inject(),
                storyBlockEnteredLivestreamsController = inject(),
                qosReporter = inject(),
                audioStateObservable = inject(),
                pipObservable = inject(),
                embedInstanceId = inject("embedInstanceId"),
                playId = inject("playId"),
                logoConfig = inject(),
                observePollsUseCase = ObservePollUseCase(inject()),
                observeQuestionUseCase = ObserveQuestionUseCase(inject()),
                progressTracker = inject(),
                networkMonitor = inject(),
            )
        }
    }
    // Adds the shared modules to this same scope rather than to a separate one. The view model's
    // dependencies that are not declared above can resolve from them.
    modules(
        channelConnScopedModule,
        getLivestreamChatFeatureScopedModule(),
        heartFeatureScopedModule,
        streamerFeatureScopedModule,
        shoppingFeatureScopedModule,
    )
}
