/*
 * When invoked with a story block's DI scope, this adds shared feature modules first and then a
 * module of bindings. Those bindings are built from the activity, embed id and view options
 * captured at construction. FeedRepository resolves by injecting FeedRepositoryImpl, and the
 * player feed element repository and the shared player view model draw on that same implementation
 * binding. The pager's view model and the story block's view model take their dependencies from
 * these bindings and the added modules, by type or by qualifier, when they are injected.
 */
package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.error.getErrorReportingServiceScopedModule
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.storyblock.IS_STORY_BLOCK_SCOPE_QUALIFIER
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.common.widget.more.moreFeatureModule
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import com.zendevia.player.pager.internal.repository.PlayerFeedElementRepositoryImpl
import com.zendevia.player.pager.sharedPlayerViewModel
import com.zendevia.storyblock.internal.log.StoryBlockLogger
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.getViewOptionsScopedModule

/**
 * What one story block's scope holds: its embed instance id, view options and activity, the
 * story block flags (a story block scope, muted on launch), its own error reporting, its feed from
 * the SDK's API, the player orchestrator, audio state, logger, CTA width and shared player view
 * model of its pages, its pager's view model, and its own view model.
 */
internal class StoryBlockScopeDefinition(
    private val activity: Activity,
    private val embedInstanceId: String,
    private val viewOptions: ViewOptions,
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.modules(
            getViewOptionsScopedModule(),
            getErrorReportingServiceScopedModule(),
            storyBlockFeatureScopedModule,
            moreFeatureModule,
        )
        scope.module {
            // Names the module being built, so the factories constructed inside this block receive
            // it as an argument.
            val module = this
            // Bound as a String under the embedInstanceId qualifier, so a consumer must ask with
            // that exact qualifier to get it.
            single(String::class.java, "embedInstanceId", StringValueFactory(embedInstanceId))
            single(ViewOptions::class.java, "", ViewOptionsFactory(viewOptions))
            single(Activity::class.java, "", ActivityFactory(activity))
            // Boolean::class.javaObjectType is the boxed java.lang.Boolean class, so the key uses
            // the boxed type rather than the primitive boolean class.
            single(Boolean::class.javaObjectType, IS_STORY_BLOCK_SCOPE_QUALIFIER, BooleanTrueFactory)
            // Inside a story block, mute on launch is always true; the qualifier is a literal
            // string, so a lookup must match it exactly.
            single(Boolean::class.javaObjectType, "MUTE_ON_LAUNCH_QUALIFIER", BooleanTrueFactory)
            single(StoryBlockCompactStateProvider::class.java, "", CompactStateProviderFactory)
            single(ParentScopeHolder::class.java, "", ParentScopeHolderFactory)
            single(StoryBlockLogger::class.java, "", StoryBlockLoggerFactory)
            // Built from the feed resource as given, which may be null here, unlike the repository
            // below, which falls back to Discovery.
            single(FeedResourceInfoProvider::class.java, "") { FeedResourceInfoProvider(viewOptions.baseOption.feedResource) }
            single(AnalyticsEventsMapper::class.java, "", AnalyticsEventsMapperFactory(module))
            // Unlike the other factories here, the orchestrator factory receives the whole scope
            // as well as the module.
            single(PlayerOrchestrator::class.java, "", PlayerOrchestratorFactory(scope, module))
            single(AudioStateObservable::class.java, "", AudioStateObservableFactory(module))
            singleProvide<FeedRepositoryImpl> {
                // Without a feed resource in the view options, the feed is Discovery; the HTTP
                // client comes from the scope, not from here.
                FeedRepositoryImpl(viewOptions.baseOption.feedResource ?: FeedResource.Discovery, inject<HttpClient>())
            }
            // Asking for FeedRepository injects FeedRepositoryImpl, so both keys lead to the
            // implementation's binding.
            singleProvide<FeedRepository> { inject<FeedRepositoryImpl>() }
            singleProvide<PlayerFeedElementRepository> { PlayerFeedElementRepositoryImpl(inject()) }
            singleProvide<PlayerSharedViewModel> {
                // The repository is resolved when the shared view model is built. The lambda reads
                // feedElements.value on each call, so it gives the ids of whatever the feed holds
                // at that moment: elements with ids a and b give [a, b].
                val feed = inject<FeedRepositoryImpl>()
                sharedPlayerViewModel { feed.feedElements.value.map { it.id } }
            }
            singleProvide { PlayerLogger("Player") }
            // Binds a CtaMode by type alone; when the options give no mode, the value is
            // FULL_WIDTH.
            singleProvide { viewOptions.ctaOption.ctaMode ?: CtaOption.CtaMode.FULL_WIDTH }
            singleProvide { PlayerPagerLogger() }
            // autoPlayOnComplete and showMuteButton are looked up by qualifier strings; the pager
            // view model's other parameters are looked up by type.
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
            // All four constructor arguments are injected by type alone, in parameter order.
            viewModel { StoryBlockViewModel(inject(), inject(), inject(), inject()) }
        }
    }

    /** Binds one of the story block's value factories, which give their value untyped. */
    @Suppress("UNCHECKED_CAST")
    private fun DiModule.single(clazz: Class<*>, qualifier: String, factory: (ParametersHolder) -> Any?) =
        singleProvide(clazz as Class<Any?>, qualifier, factory)
}
