/*
 * Processes tracking events asynchronously. Each track call launches a coroutine that drops the
 * event if any filter returns true. Otherwise it initializes the event with the playable's VAST
 * config, runs the enrichers in list order and sends the event. It then updates the watched-video
 * counters and engagement records. Session state changes become visitor events, and a counter
 * listener feeds milestone counts back into track.
 */
package com.zendevia.datatracking.internal.tracker

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsSource
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.filters.EventFilter
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.datatracking.internal.request.PixelRequestScope
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.datatracking.internal.session.EventCounterManager
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState
import com.zendevia.utility.TimeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrackingEventTracker(
    private val eventTrackingRepository: EventTrackingRepository,
    private val enrichers: List<EventEnricher>,
    private val eventSender: EventSender,
    sessionManager: SessionManager,
    private val counterManager: EventCounterManager,
    private val filters: Array<EventFilter>,
    private val lastEngagementEventRepository: LastEngagementEventRepository,
    private val engagementEventFilter: EngagementEventFilter,
    private val commerceSettingsRepository: CommerceSettingsSource,
    private val timeHelper: TimeHelper,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?
) : EventTracker, SessionObserver {
    /**
     * SupervisorJob keeps one failing event coroutine from cancelling the scope, so later track
     * calls still run; callers return before their event is processed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        // Installing the listener makes globalCounter milestones re-enter track as
        // OnWatchedVideoCounterChanged events; the observer is registered only after the listener
        // is set.
        counterManager.onCounterChanged = WatchedVideoCounterListener(this)
        sessionManager.registerSessionObserver(this)
    }

    override fun onSessionStateChanged(sessionState: SessionState) {
        // Used as an expression, the when must cover every SessionState subtype, so a new state
        // will not compile until it is mapped.
        track(
            event = when (sessionState) {
                is SessionState.Created -> TrackingEvent.VisitorEvent.SessionCreated
                is SessionState.Paused -> TrackingEvent.VisitorEvent.SessionPaused
                is SessionState.Resumed -> TrackingEvent.VisitorEvent.SessionResumed
            }
        )
    }

    override fun track(event: TrackingEvent) {
        scope.launch {
            // skip the event if any filter rejects it
            if (passesFilters(event)) {
                return@launch
            }

            // initialize event
            val vastModel: VastModel? = event.playable?.let {
                eventTrackingRepository.getConfigModels(it)
            }
            event.initialize(vastModel)

            // enrich the event
            enrichers.forEach { enricher -> enricher.enrich(event) }

            // send the event
            eventSender.send(event)

            // Example: with globalCounter at 9 and a new playable id in the same session, that id
            // gets count 1 and globalCounter becomes 10, which the listener reports. Ending the
            // same id again only raises its own count. The first ended playback only stores the
            // session id, then counts normally.
            if (event is TrackingEvent.PlaybackEvent.PlaybackEnded) {
                val playable = event.playable
                val playableId = playable.id
                var sessionReset = false
                if (counterManager.session.isEmpty())
                    counterManager.session = counterManager.sessionManager.getSession()
                else if (counterManager.sessionManager.getSession() != counterManager.session) {
                    counterManager.session = counterManager.sessionManager.getSession()
                    EventCounterManager.globalCounter = 1
                    counterManager.onCounterChanged(EventCounterManager.globalCounter)
                    counterManager.counters.clear()
                    counterManager.counters[playableId] = 1
                    counterManager.lastSeenMillis.clear()
                    counterManager.lastSeenMillis[playableId] = 1000
                    sessionReset = true
                }
                if (!sessionReset) {
                    if (counterManager.counters.containsKey(playableId)) {
                        counterManager.counters[playableId] = counterManager.counters[playableId]?.let { it + 1 } ?: 0
                    } else {
                        counterManager.counters[playableId] = 1
                        EventCounterManager.globalCounter++
                        counterManager.onCounterChanged(EventCounterManager.globalCounter)
                    }
                }
            }

            // Engagement and last ids are recorded for every event that passed the filters, not
            // just for playback ends.
            recordEngagement(event)
            saveLastIds(event)
        }
    }

    /**
     * A pixel request marks engagement if its name is matched by the allow list or not matched by
     * the block list, so a name matched by both still counts. The loop stops at the first such
     * request, and the timestamp is saved at most once per event.
     */
    private suspend fun recordEngagement(event: TrackingEvent) {
        var hasValidRequests = false
        for (pixelRequestScope in event.requests.filterIsInstance<PixelRequestScope>()) {
            val config = commerceSettingsRepository.getCommerceTrackingConfig()
            val blockList = config.engagementTrackingBlockList
            val allowList = config.engagementTrackingAllowList
            val eventName = (pixelRequestScope as PixelRequestBuilder).eventName

            if (!engagementEventFilter.filter.matches(eventName, blockList) || engagementEventFilter.filter.matches(eventName, allowList)) {
                hasValidRequests = true
                break
            }
        }

        if (hasValidRequests) {
            lastEngagementEventRepository.saveLastEngagementEventMillis(timeHelper.nowTimeMillis)
        }
    }

    /**
     * Each id is saved on its own, so an event without a playable can still update the channel id.
     */
    private suspend fun saveLastIds(event: TrackingEvent) {
        event.playable?.id?.let {
            lastEngagementEventRepository.saveLastVideoId(it)
        }
        feedResourceInfoProvider?.channelId?.let {
            lastEngagementEventRepository.saveLastChannelId(it)
        }
    }

    private suspend fun passesFilters(event: TrackingEvent): Boolean {
        // Returns true, meaning the event is dropped, as soon as one filter returns true; the
        // remaining filters are not called.
        return filters.any { filter -> filter.filter(event) }
    }
}
