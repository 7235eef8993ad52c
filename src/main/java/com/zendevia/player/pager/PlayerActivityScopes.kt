package com.zendevia.player.pager

import android.app.Activity
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.error.getErrorReportingServiceScopedModule
import com.zendevia.feed.FeedRepository
import com.zendevia.logger.LogWriter
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.storyblock.IS_STORY_BLOCK_SCOPE_QUALIFIER
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.common.widget.more.moreFeatureModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.player.pager.internal.PlayerPagerFragmentPresenter
import com.zendevia.player.pager.internal.PlayerPagerFragmentView
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import com.zendevia.player.pager.internal.repository.PlayerFeedElementRepositoryImpl
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.storyblock.internal.AnalyticsEventsMapperFactory
import com.zendevia.storyblock.internal.AudioStateObservableFactory
import com.zendevia.storyblock.internal.PlayerOrchestratorFactory
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.getViewOptionsScopedModule

/**
 * What an embed (a feed view, or a player opened by link) binds for its full-screen player, on
 * top of its embed id and [ViewOptions]: the values of its view options, error reporting, its feed
 * (from the view options' feed resource) and the feed's tracking fields.
 */
fun playerEmbedModules(): List<DiModule> = listOf(
    getViewOptionsScopedModule(),
    getErrorReportingServiceScopedModule(),
    module {
        singleProvide<FeedRepository> { FeedRepositoryImpl(inject<FeedResource>(), inject()) }
        singleProvide { FeedResourceInfoProvider(inject<FeedResource>()) }
    },
)

/** The player activity's own scope under a feed view's scope. */
internal fun PlayerActivity.feedViewPlayerActivityScope(): DiScope = scope {
    modules(embedPlayerModules() + playerActivityModule(this@feedViewPlayerActivityScope))
}

/** The player activity's own scope under a story block's scope, whose pages, shared view model and orchestrator it uses. */
internal fun PlayerActivity.storyBlockPlayerActivityScope(): DiScope = scope {
    module(playerActivityModule(this@storyBlockPlayerActivityScope))
}

/** A player opened by link has no embed view: its scope is the embed's too, made from [viewOptions]. */
internal fun PlayerActivity.deepLinkPlayerActivityScope(embedInstanceId: String, viewOptions: ViewOptions): DiScope = scope {
    SdkDiScope(viewOptions, embedInstanceId)(this)
    modules(playerEmbedModules() + embedPlayerModules() + playerActivityModule(this@deepLinkPlayerActivityScope))
}

/** The activity (for sharing), the activity's and pager's view models, the pager fragment's presenter and the pager's logger. */
internal fun playerActivityModule(activity: Activity): DiModule = module {
    singleProvide<Activity> { activity }
    // A compact story block shows its pages inline; the full-screen player never does.
    singleProvide { StoryBlockCompactStateProvider(false) }
    singleProvide { PlayerPagerLogger() }
    viewModel { PlayerActivityViewModel(inject()) }
    factoryProvide { PlayerPagerFragmentPresenter(it.get<PlayerPagerFragmentView>()) }
    viewModel {
        PlayerPagerViewModel(
            playerFeedElementRepository = inject(),
            autoPlayOnComplete = inject("AUTO_PLAY_ON_COMPLETE_QUALIFIER"),
            storyBlockObservable = inject(),
            audioStateObservable = inject(),
            playerSharedViewModel = inject(),
            showMuteButton = inject("MUTE_BUTTON_VISIBILITY_QUALIFIER"),
            livestreamPlayerFactory = inject(),
            logger = inject(),
        )
    }
}

/**
 * An embed's full-screen players: the elements they page through (the embed's feed), the shared
 * view model the pages talk through, the embed's player orchestrator, audio state, story block
 * state (not a story block), the more-options state and the CTA button's width mode.
 */
/** The pages' shared player view model over the feed's element ids ([elementIds]). */
internal fun DiModule.sharedPlayerViewModel(elementIds: () -> List<String>): PlayerSharedViewModel {
    // With autoplay on complete the pager goes on at a video's end, so a video plays once.
    val repeatMode = if (inject<Boolean>("AUTO_PLAY_ON_COMPLETE_QUALIFIER")) RepeatMode.NONE else RepeatMode.ONE
    return PlayerSharedViewModel(repeatMode, elementIds)
}

internal fun embedPlayerModules(): List<DiModule> = listOf(
    storyBlockFeatureScopedModule,
    moreFeatureModule,
    module {
        singleProvide(IS_STORY_BLOCK_SCOPE_QUALIFIER) { false }
        // A feed's or link's player starts with sound (a story block's starts muted).
        singleProvide("MUTE_ON_LAUNCH_QUALIFIER") { false }
        singleProvide { inject<ViewOptions>().ctaOption.ctaMode ?: CtaOption.CtaMode.FULL_WIDTH }
        singleProvide { PlayerLogger("Player") }
        // The pages' widgets (the poll's video events) log through the player's log.
        singleProvide<LogWriter> { inject<PlayerLogger>() }
        singleProvide<PlayerFeedElementRepository> {
            PlayerFeedElementRepositoryImpl(inject<FeedRepository>() as FeedRepositoryImpl)
        }
        singleProvide {
            val repository = inject<PlayerFeedElementRepository>()
            sharedPlayerViewModel { repository.feedElementsFlow.value.map { it.id } }
        }
        singleProvide { AnalyticsEventsMapperFactory(this)(it) as AnalyticsEventsMapper }
        singleProvide { AudioStateObservableFactory(this)(it) as AudioStateObservable }
    }.also { module -> module.singleProvide { PlayerOrchestratorFactory(module.scope!!, module)(it) as PlayerOrchestrator } },
)
