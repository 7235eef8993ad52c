package com.zendevia.ads

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.embedPlayerModules
import com.zendevia.player.pager.playerActivityModule
import com.zendevia.player.pager.playerEmbedModules
import com.zendevia.sdk.internal.SdkDiScope
import com.zendevia.uikit.toPlayable
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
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

    /** The embed's player scope with the pager's elements (the ad) and a tracker that records. */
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
        // The pager's own scope (as a feed view's and its player's bind it), the ad in place of the feed's elements.
        val ads = module {
            singleProvide<EventTracker> { object : EventTracker { override fun track(event: TrackingEvent) { tracked += event } } }
            singleProvide<PlayerFeedElementRepository> { elements }
        }
        return object : ScopeComponent {
            override val scope: DiScope = scope {
                SdkDiScope(ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Discovery).build()).build(), "embed-1")(this)
                modules(playerEmbedModules() + embedPlayerModules() + playerActivityModule(activity) + ads)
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
