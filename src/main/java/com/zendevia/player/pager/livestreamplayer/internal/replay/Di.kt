/*
 * Builds the dependency graph for one replay page. livestreamReplayScope declares the page's
 * values, a single ReplayEventsRepository that feeds chat, highlighted products and announcements,
 * a details repository and the view models, then adds the chat and shopping modules. Unlike the
 * live scope it sets the replay flag to true, adds no channel connection, heart or streamer
 * module, and builds the replay position use cases for the view model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.common.feed.Streamable
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.completed.LIVESTREAM_IS_REPLAY_QUALIFIER
import com.zendevia.player.pager.livestreamplayer.internal.details.data.LivestreamDetailsRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.ReplayEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.getLivestreamChatFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.shopping.shoppingFeatureScopedModule
import java.util.UUID

/**
 * A replay page's scope (its parent is the player's): the replayed livestream (from the player's elements), its
 * recorded events replayed by position (chat, pins, announcement and highlighted products), the replay's view model,
 * the chat widgets' view models and the shopping sheet. The poll view gets the video page's poll source, which has no
 * poll for a livestream (the tree has no replayed polls).
 */
internal fun livestreamReplayScope(
    streamableId: String,
): DiScope = scope {
    module {
        // One random play id for the scope, which ReplayViewModel receives, just as the live scope
        // does for its page.
        singleProvide<String>("playId") { UUID.randomUUID().toString() }
        singleProvide<String>("feedElementId") { streamableId }
        // The replay flag; the live scope binds the same qualifier to false.
        singleProvide<Boolean>(LIVESTREAM_IS_REPLAY_QUALIFIER) { true }
        // The tag becomes "Livestream:Replay".
        singleProvide<LivestreamLogger> { LivestreamLogger("Replay") }
        factoryProvide<TimeHelper> { TimeHelper() }
        singleProvide<Streamable> {
            // checkNotNull throws IllegalStateException, with the id in the message, when the
            // element is missing or is not a Streamable. The live scope throws
            // IllegalArgumentException in the same case.
            checkNotNull(inject<PlayerFeedElementRepository>().getFeedElementById(streamableId) as? Streamable) {
                "Cannot proceed without livestream $streamableId"
            }
        }
        // The chat, highlighted-product and announcement bindings below each resolve this provider
        // instead of building their own, so ReplayEventsRepository must implement all three
        // interfaces. It is built from streamableId and the injected HttpClient.
        singleProvide { ReplayEventsRepository(streamableId, inject<HttpClient>()) }
        singleProvide<ChatMessagesRepository> { inject<ReplayEventsRepository>() }
        singleProvide<HighlightProductEventsRepository> { inject<ReplayEventsRepository>() }
        singleProvide<AnnouncementRepository> { inject<ReplayEventsRepository>() }
        // The details come from LivestreamDetailsApi over the injected client and are mapped by
        // LivestreamDetailMapper. ReplayViewModel receives this repository as detailsRepository.
        singleProvide<LivestreamDetailsRepository> {
            LivestreamDetailsRepositoryImpl(LivestreamDetailsApi(inject()), LivestreamDetailMapper())
        }
        singleProvide<PollEventsRepository>(qualifier = "") {
            // With named arguments, videoId is streamableId and the logger is the scope's
            // "Livestream:Replay" one.
            PollEventsRepositoryVideoImpl(
                videoId = streamableId,
                playerFeedElementRepository = inject(),
                pollInteractionService = inject(),
                pollInteractionStore = inject(),
                logger = inject<LivestreamLogger>(),
            )
        }
        viewModel { AnnouncementViewModel(inject()) }
        viewModel {
            // The three replay use cases are built here, each around an injected dependency.
            // enableAutoPlayInStoryBlock and the story block, fullscreen and pipObservable sources
            // are not declared here, so they must come from the added modules or the parent scope.
            ReplayViewModel(
                embedInstanceId = inject("embedInstanceId"),
                playId = inject("playId"),
                streamable = inject(),
                loadReplayCachesUseCase = LoadReplayCachesUseCase(inject()),
                proceedReplayEventsPositionUseCase = ProceedReplayEventsPositionUseCase(inject()),
                resetReplayEventsToPositionUseCase = ResetReplayEventsToPositionUseCase(inject()),
                highlightProductEventsRepository = inject(),
                logger = inject(),
                eventTracker = inject(),
                livestreamEventPayloadBuilder = LivestreamEventPayloadBuilder,
                timeHelper = inject(),
                storyBlockCompactStateProvider = inject(),
                storyBlockObservable = inject(),
                detailsRepository = inject(),
                fullscreenStateHolder = inject(),
                pipObservable = inject(),
                enableAutoPlayInStoryBlock = inject("STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER"),
            )
        }
    }
    // Only the chat and shopping modules are added, since chat messages are served by
    // ReplayEventsRepository rather than a channel connection.
    module(getLivestreamChatFeatureScopedModule())
    module(shoppingFeatureScopedModule)
}
