/*
 * Builds a between-videos ad page inside the pager's player scope with a tracker that records into
 * tracked. It then drives the shared player view model to show the page, close the pager and show
 * another page, and checks the page's views, the player's play state and the tracked events. setUp
 * starts the SDK server and the livestream SDK on the same temporary folder, and tearDown stops
 * the server.
 */
package com.zendevia.ads

import android.os.Looper
import android.view.View
import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.functions.module
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.get
import com.zendevia.player.pager.showPage
import com.zendevia.uikit.toPlayable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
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
    /**
     * Filled by the tracker bound in the test's module.
     */
    private val tracked = mutableListOf<TrackingEvent>()

    /**
     * Its id, ad-1, is what newInstance gets and what setVisibleElement later names to make the
     * page the visible one.
     */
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

    @Test
    fun theAdShowsWithItsCtaPlaysInViewAndRewindsOutOfIt() {
        // Under the pager's scope with a tracker that records.
        val tracker = module { singleProvide<EventTracker> { object : EventTracker { override fun track(event: TrackingEvent) { tracked += event } } } }
        // showPage returns the pager's player scope and the created page; the lambda receives the
        // scope argument newInstance needs.
        val (player, page) = showPage(ad, tracker) { FwaiVideoPlayerFragment.newInstance(ad.id, it) }
        shadowOf(Looper.getMainLooper()).idle()

        val root = page.requireView()
        val title = root.findViewById<View>(com.zendevia.ads.player.R.id.title_bar_container)!!
        assertTrue(title.isShown)
        assertEquals(View.VISIBLE, root.findViewById<View>(com.zendevia.ads.player.R.id.fwai_cta_button)!!.visibility)
        // The CTA button is shown, while the more button is gone.
        assertEquals(View.GONE, root.findViewById<View>(com.zendevia.ads.player.R.id.more)!!.visibility)
        val exo = page.videoPlayerView.exoPlayerView.player!!
        // Created but not yet visible, the ad does not play.
        assertFalse(exo.playWhenReady)

        // The pager shows the ad: it plays; closing the pager then counts it as watched.
        val shared = player.get<PlayerSharedViewModel>()
        // Marking the ad's id visible starts its playback.
        shared.setVisibleElement(ad.id, ad.toPlayable())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exo.playWhenReady)
        // Closing the pager while the ad is visible records OnVideoCompleted; on failure the
        // message lists what was tracked.
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnPlayerPagerClosed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tracked.toString(), tracked.any { it is TrackingEvent.VisitorEvent.OnVideoCompleted })

        // Another page shown: the ad pauses back at its start.
        shared.setVisibleElement("video-2", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(exo.playWhenReady)
        // A position of 0 shows the ad was rewound, not only paused.
        assertEquals(0L, exo.currentPosition)
    }
}
