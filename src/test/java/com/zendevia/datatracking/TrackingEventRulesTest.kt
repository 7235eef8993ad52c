/*
 * Checks how single TrackingEvents build their requests, and how TrackingEventTracker counts,
 * sends and saves engagement. The tracker tests plug in an EventSender and a
 * LastEngagementEventRepository that record into synchronized lists, because the tracker calls
 * them off the test thread. awaitSize then polls those lists until they reach an exact size.
 * Session answers "s1" to every call, and playable gives each test video the same click-play
 * trigger and duration.
 */
package com.zendevia.datatracking

import com.zendevia.authentication.Authenticator
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.internal.commerce.CommerceConfigProvider
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.enricher.general.PlaybackPropertiesEnricher
import com.zendevia.datatracking.internal.enricher.general.UserIdEnricher
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.datatracking.internal.request.VastTrackingRequest
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.datatracking.internal.session.EventCounterManager
import com.zendevia.datatracking.internal.tracker.TrackingEventTracker
import com.zendevia.environmentsettings.internal.DefaultEnvironmentSettingsRepository
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Progress
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState
import com.zendevia.utility.TimeHelperFactory
import com.zendevia.utility.internal.EnvironmentInfoProviderImpl
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

/** The events' request rules and the tracker's counting and engagement rules. */
@RunWith(RobolectricTestRunner::class)
class TrackingEventRulesTest {

    @Test
    fun progressFiresOnlyTheVastOffsetOfTheSameWholeSecond() {
        val vast = VastModel(progressEvents = listOf(VastProgressEvent("01:02:05", "u-5"), VastProgressEvent("01:02:06", "u-6")))
        // The second Progress value, 3,725,400 ms, is 3,725.4 s, or 1 h 2 min 5.4 s. Its whole
        // second is 01:02:05, so only the "u-5" offset matches; 01:02:06 would need 3,726,000 or
        // more.
        val event = TrackingEvent.PlaybackEvent.OnPlaybackProgress(playable("v1"), "p1", Progress(0, 3_725_400, 0), false)
        event.initialize(vast)
        // toSet makes the check ignore order and repeated requests.
        assertEquals(setOf(VastTrackingRequest("u-5", "progress")), event.requests.toSet())
    }

    @Test
    fun onlyMilestoneCountsSendAWatchedVideosPixel() {
        // With no VAST model, a count of 15 builds no request and 20 builds one pixel. The cast
        // further down fails if any request is not a PixelRequestBuilder.
        val fifteen = TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(15).apply { initialize(null) }
        val twenty = TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(20).apply { initialize(null) }
        assertEquals(0, fifteen.requests.size)
        assertEquals(listOf("engagement:watch_20_videos_reached"), twenty.requests.map { (it as PixelRequestBuilder).eventName })
    }

    @Test
    fun productListImpressionCarriesTheProductsInsideEventProperties() {
        val event = TrackingEvent.VisitorEvent.Shopping.CreateProductListItemImpression(
            null, null, mapOf("_video_id" to "v1"), listOf(mapOf("_product_id" to "a"), mapOf("_product_id" to "b")), null)
        event.initialize(null)
        val params = (event.requests.single() as PixelRequestBuilder).params
        // keys.toList follows the map's iteration order, so this also fixes the order:
        // player_layout first, then event_properties, then the extra property given in the third
        // argument.
        assertEquals(listOf("player_layout", "event_properties", "_video_id"), params.keys.toList())
        // The products list is serialized into a JSON string rather than nested as a map, and it
        // keeps the given order.
        val products = JSONObject(params["event_properties"] as String).getJSONArray("products")
        assertEquals(listOf("a", "b"), (0 until products.length()).map { products.getJSONObject(it).getString("_product_id") })
    }

    @Test
    fun tenDistinctVideosEndedInASessionSendTheMilestoneAndEngagementIsSavedForNonBlockedEvents() {
        // globalCounter lives on EventCounterManager itself, not on the instance built below. It
        // is reset here so counts left by other tests do not carry in.
        EventCounterManager.globalCounter = 0
        val sent = Collections.synchronizedList(mutableListOf<String>())
        val saved = Collections.synchronizedList(mutableListOf<String>())
        val tracker = TrackingEventTracker(
            eventTrackingRepository = object : EventTrackingRepository {
                // Null means no VAST model, so each event's requests come from the event alone.
                override suspend fun getConfigModels(playable: Playable): VastModel? = null
            },
            enrichers = emptyList(),
            eventSender = object : EventSender {
                override suspend fun send(event: TrackingEvent) {
                    // Only pixel requests are recorded, by event name.
                    event.requests.filterIsInstance<PixelRequestBuilder>().forEach { sent.add(it.eventName) }
                }
            },
            sessionManager = Session,
            counterManager = EventCounterManager(Session),
            filters = emptyArray(),
            lastEngagementEventRepository = Engagements(saved),
            engagementEventFilter = EngagementEventFilter(AsteriskNotationFilterMatcher()),
            commerceSettingsRepository = CommerceConfigProvider(DefaultEnvironmentSettingsRepository()),
            timeHelper = TimeHelperFactory.create(),
            feedResourceInfoProvider = null,
        )
        // The session start yields exactly one pixel, which is why every later awaitSize target
        // starts from 1.
        tracker.onSessionStateChanged(SessionState.Created("s1"))
        awaitSize(sent, 1)
        // Session events are on the default block list: no engagement is saved for them.
        assertEquals(emptyList<String>(), saved.toList())

        (1..9).forEach { tracker.track(TrackingEvent.PlaybackEvent.PlaybackEnded(playable("v$it"), null, 1000)); awaitSize(sent, 1 + it) }
        // Counting: 1 session pixel plus 9 watch_video pixels make 10. Ending v1 again adds a
        // watch_video pixel only, making 11.
        tracker.track(TrackingEvent.PlaybackEvent.PlaybackEnded(playable("v1"), null, 1000))
        awaitSize(sent, 11)
        // v10 is the tenth distinct video, so it adds both its watch_video pixel and the milestone
        // pixel: 11 + 2 = 13.
        tracker.track(TrackingEvent.PlaybackEvent.PlaybackEnded(playable("v10"), null, 1000))
        awaitSize(sent, 13)
        // A video ended again does not count; the tenth distinct one sends the milestone.
        assertEquals(1, sent.count { it == "engagement:watch_10_videos_reached" })
        // Eleven watch_video pixels: v1 to v9, the repeated v1, and v10.
        assertEquals(11, sent.count { it == "engagement:watch_video" })
        assertEquals("video v10", saved.last { it.startsWith("video") })
        assertEquals(true, saved.any { it.startsWith("millis") })
    }

    @Test
    fun aFailedSendDoesNotStopTheEventsTrackedAfterIt() {
        // Only the first send throws. The second event reaching the sender shows the tracker keeps
        // sending after a failure.
        val attempts = Collections.synchronizedList(mutableListOf<String>())
        val tracker = TrackingEventTracker(
            object : EventTrackingRepository { override suspend fun getConfigModels(playable: Playable): VastModel? = null },
            emptyList(),
            object : EventSender {
                override suspend fun send(event: TrackingEvent) {
                    attempts.add(event.toString())
                    if (attempts.size == 1) throw IllegalStateException("offline")
                }
            },
            Session, EventCounterManager(Session), emptyArray(), Engagements(mutableListOf()),
            EngagementEventFilter(AsteriskNotationFilterMatcher()), CommerceConfigProvider(DefaultEnvironmentSettingsRepository()),
            TimeHelperFactory.create(), null,
        )
        tracker.track(TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(1))
        awaitSize(attempts, 1)
        tracker.track(TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(2))
        awaitSize(attempts, 2)
    }

    @Test
    fun theCommonParamsCarryTheSessionOfTheMomentTheyAreRead() {
        // getSession reads this variable on each call, so changing it later shows whether a value
        // was read at construction or on access.
        var session = "s1"
        val sessions = object : SessionManager {
            override fun registerSessionObserver(sessionObserver: SessionObserver) = Unit
            override fun deregisterSessionObserver(sessionObserver: SessionObserver) = Unit
            override fun getSession() = session
        }
        val product = object : ProductInfoProvider {
            override val productName = "sdk"
            override val productVersion = "1"
            override val productTrackVersion = "1"
        }
        val enricher = UserIdEnricher("client", "device", EnvironmentInfoProviderImpl(RuntimeEnvironment.getApplication()),
            product, sessions, TimeHelperFactory.create(), object : Authenticator { override suspend fun getRefreshedToken() = error("unused") })
        session = "s2"
        // Passes only if commonParams asks the SessionManager on access; a value taken in the
        // constructor would still be "s1".
        assertEquals("s2", enricher.commonParams["session_id"])
    }

    @Test
    fun aPlaybackPixelCarriesThePlayTriggersValue() {
        val event = TrackingEvent.PlaybackEvent.PlaybackEnded(playable("v1"), "p1", 1000).apply { initialize(null) }
        // Enriching adds the playable's trigger. playable always uses PlayTriggerType.CLICK_PLAY,
        // which appears in the pixel as "clickplay".
        runBlocking { PlaybackPropertiesEnricher(EventCounterManager(Session), Presentation.GRID, null, "e1").enrich(event) }
        assertEquals("clickplay", (event.requests.first() as PixelRequestBuilder).params["play_trigger"])
    }

    /**
     * Polls every 10 ms for up to 5 s, then waits 50 ms more so extra items still in flight are
     * counted. The exact-size assertion, which carries the contents as its message, then fails on
     * too few and too many alike.
     */
    private fun awaitSize(list: List<String>, size: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        while (list.size < size && System.currentTimeMillis() < deadline) Thread.sleep(10)
        Thread.sleep(50)
        assertEquals(list.toString(), size, list.size)
    }

    private fun playable(id: String) = Playable(id, "https://cdn/$id.mp4", null, 10.0, false, PlayTriggerType.CLICK_PLAY, "v")

    /**
     * Observer registration is ignored, so the tracker learns of session changes only through
     * direct calls such as onSessionStateChanged.
     */
    private object Session : SessionManager {
        override fun registerSessionObserver(sessionObserver: SessionObserver) = Unit
        override fun deregisterSessionObserver(sessionObserver: SessionObserver) = Unit
        override fun getSession() = "s1"
    }

    /**
     * Each save is recorded as a prefixed string in the list it is given. Every getter reports
     * that nothing was saved: null ids and 0 millis.
     */
    private class Engagements(private val saved: MutableList<String>) : LastEngagementEventRepository {
        override suspend fun getLastChannelId(): String? = null
        override suspend fun saveLastChannelId(channelId: String) { saved.add("channel $channelId") }
        override suspend fun getLastVideoId(): String? = null
        override suspend fun saveLastVideoId(videoId: String) { saved.add("video $videoId") }
        override suspend fun getLastEngagementEventMillis() = 0L
        override suspend fun saveLastEngagementEventMillis(timestamp: Long) { saved.add("millis $timestamp") }
    }
}
