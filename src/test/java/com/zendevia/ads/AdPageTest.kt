package com.zendevia.ads

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.error.getErrorReportingServiceScopedModule
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.storyblock.IS_STORY_BLOCK_SCOPE_QUALIFIER
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.common.widget.more.moreFeatureModule
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.storyblock.internal.AnalyticsEventsMapperFactory
import com.zendevia.storyblock.internal.AudioStateObservableFactory
import com.zendevia.storyblock.internal.PlayerOrchestratorFactory
import com.zendevia.uikit.toPlayable
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.getViewOptionsScopedModule
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.FixedPort
import stubserver.SdkServer

/** A between-videos ad's page as the player's pager makes it (newInstance under the embed's player scope). */
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class AdPageTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var sdkServer: SdkServer
    private val tracked = mutableListOf<TrackingEvent>()

    private val ad = BetweenVideoAd("ad-1", "", null, "An ad", false, "", "", "https://cdn.example/ad-1.mp4", null, null,
        null, emptyList(), CallToAction("shop", "Shop now", "", "https://shop.example/ad-1"), 15.0, null, "", emptyList(),
        null, FeedResource.Discovery)

    @Before
    fun setUp() {
        sdkServer = FixedPort.sdkServer(folder.root)
        LivestreamSdk.start(folder.root)
    }

    @After
    fun tearDown() = sdkServer.stop()

    /** The embed's player scope, with the pager's elements (the ad) and a tracker that records. */
    private fun playerScope(activity: FragmentActivity): ScopeComponent {
        val elements = object : PlayerFeedElementRepository {
            override val feedElementsFlow = MutableStateFlow<List<FeedElement>>(listOf(ad))
            override val playingFeedElementIndexFlow = MutableStateFlow(0)
            override var playingFeedElementIndex = 0
            override val playingFeedElement: FeedElement = ad
            override suspend fun loadFirstFeedElements(originIndex: Int): PlayerFeedElementRepositoryResult = error("unused")
            override suspend fun loadNextFeedElement() = Unit
            override fun removeFeedElement(feedElementId: String) = Unit
            override fun getFeedElementById(id: String): FeedElement? = ad.takeIf { it.id == id }
            override fun hasNext() = false
            override fun hasPrev() = false
        }
        val embed = module {
            singleProvide(Context::class.java, "") { activity }
            singleProvide(IS_STORY_BLOCK_SCOPE_QUALIFIER) { false }
            singleProvide("MUTE_ON_LAUNCH_QUALIFIER") { false }
            singleProvide { CtaOption.CtaMode.FULL_WIDTH }
            singleProvide { PlayerLogger("Player") }
            singleProvide { StoryBlockCompactStateProvider(false) }
            singleProvide { FeedResourceInfoProvider(FeedResource.Discovery) }
            singleProvide<FeedRepository> {
                object : FeedRepository {
                    override suspend fun getFeedElements() = FeedResult.EndOfFeed
                    override fun getCurrentFeedElement(includeLivestreams: Boolean): FeedElement = ad
                }
            }
            singleProvide<EventTracker> { object : EventTracker { override fun track(event: TrackingEvent) { tracked += event } } }
            singleProvide<PlayerFeedElementRepository> { elements }
            singleProvide { PlayerSharedViewModel(RepeatMode.NONE) { listOf(ad.id) } }
            singleProvide { AnalyticsEventsMapperFactory(this)(it) as AnalyticsEventsMapper }
            singleProvide { GlobalAudioManager(activity) }
            singleProvide { AudioStateObservableFactory(this)(it) as AudioStateObservable }
        }.also { module -> module.singleProvide { PlayerOrchestratorFactory(module.scope!!, module)(it) as PlayerOrchestrator } }
        return object : ScopeComponent {
            override val scope: DiScope = scope {
                SdkDiScope(ViewOptions.Builder().build(), "embed-1")(this)
                modules(listOf(getViewOptionsScopedModule(), storyBlockFeatureScopedModule, moreFeatureModule, getErrorReportingServiceScopedModule(), embed))
            }
        }.also { it.bindDi() }
    }

    @Test
    fun theAdShowsWithItsCtaPlaysInViewAndRewindsOutOfIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The CTA button is a material button: the host's theme must be a material one.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        val player = playerScope(activity)
        val page = FwaiVideoPlayerFragment.newInstance(ad.id, player.scope.scopeId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val root = page.requireView()
        val title = root.findViewById<View>(com.zendevia.ads.player.R.id.title_bar_container)!!
        assertTrue(title.isShown)
        assertEquals(View.VISIBLE, root.findViewById<View>(com.zendevia.ads.player.R.id.fwai_cta_button)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(com.zendevia.ads.player.R.id.more)!!.visibility)
        val exo = page.videoPlayerView.exoPlayerView.player!!
        assertFalse(exo.playWhenReady)

        // The pager shows the ad: it plays; closing the pager then counts it as watched.
        val shared = player.scope.provide(com.zendevia.di.common.createKey("", PlayerSharedViewModel::class.java),
            com.zendevia.di.common.ParametersHolder()) as PlayerSharedViewModel
        shared.setVisibleElement(ad.id, ad.toPlayable())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exo.playWhenReady)
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnPlayerPagerClosed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tracked.toString(), tracked.any { it is TrackingEvent.VisitorEvent.OnVideoCompleted })

        // Another page shown: the ad pauses back at its start.
        shared.setVisibleElement("video-2", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(exo.playWhenReady)
        assertEquals(0L, exo.currentPosition)
    }
}
