/*
 * Sends VAST progress pixels for a livestream as watch time passes each ad offset. startTracking
 * loads the VAST model for the streamable and queues only the progress events whose offsets lie
 * beyond the time already elapsed since the stream started. It then polls once per second on a
 * single-thread scheduler, and each poll tracks at most one event from the head of the queue.
 * stopTracking clears the queue and shuts the scheduler down so tracking can be started again.
 */
package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import android.annotation.SuppressLint
import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class LivestreamProgressTrackerImpl(
    private val eventTrackingRepository: EventTrackingRepository,
    private val timeHelper: TimeHelper,
    private val eventTracker: EventTracker
) : LivestreamProgressTracker {

    @Volatile
    private var isStarted: Boolean = false

    private var scheduledExecutorService: ScheduledExecutorService? = null
    private lateinit var streamable: Streamable
    private val progressEventsQueue: Queue<VastProgressEvent> = LinkedList()

    override suspend fun startTracking(streamable: Streamable) {
        // Repeated start calls are ignored while polling is active.
        if (isStarted) {
            return
        }

        init(streamable)

        // With nothing pending, no polling is scheduled and isStarted stays false, so a later call
        // loads the model again.
        if (progressEventsQueue.isEmpty()) {
            return
        }

        scheduledExecutorService?.scheduleWithFixedDelay(
            { checkEventsQueue() },
            0L,
            INTERVAL_SECONDS,
            TimeUnit.SECONDS
        )

        isStarted = true
    }

    override fun stopTracking() {
        progressEventsQueue.clear()

        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null

        isStarted = false
    }

    private suspend fun init(streamable: Streamable) {
        // A new scheduler is created on each start; stopTracking shuts it down and drops the
        // reference.
        scheduledExecutorService = Executors.newScheduledThreadPool(1)
        this.streamable = streamable

        fillInProgressEventsQueue(
            vastModel = eventTrackingRepository.getConfigModels(streamable.toPlayable()),
            timeWatchedMillis(streamable)
        )
    }

    private fun fillInProgressEventsQueue(vastModel: VastModel?, timeWatchedMillis: Long) {
        progressEventsQueue.clear()
        vastModel?.let { model ->
            val events = model
                .progressEvents
                .filter { event -> event.toMillis() > timeWatchedMillis }
            progressEventsQueue.addAll(events)
        }
    }

    private fun checkEventsQueue() {
        val timeWatchedMillis = timeWatchedMillis(streamable)
        // On an empty queue the fallback of 0 lets the branch run, but poll returns null and
        // nothing is tracked.
        val nextElementWatchedMillis = progressEventsQueue.peek()?.toMillis() ?: 0L

        // Only one event fires per tick. For an offset of 00:05:00 (300000 ms), it fires on the
        // first tick after 300000 ms have elapsed.
        if (timeWatchedMillis > nextElementWatchedMillis) {
            val event = progressEventsQueue.poll()

            event?.let {
                eventTracker.track(
                    TrackingEvent.VisitorEvent.Livestream.LivestreamProgress(pixelUrl = event.url, playId = null)
                )
            }
        }
    }

    /**
     * Elapsed wall-clock time since the stream's start. It is 0 when there is no start time, so
     * every positive offset stays pending.
     */
    private fun timeWatchedMillis(streamable: Streamable): Long {
        val startTimeMillis = streamable.getStartTimeMillis()
        return if (startTimeMillis != null) {
            timeHelper.currentTime() - startTimeMillis
        } else {
            0L
        }
    }

    /**
     * Null when startedAtStr is absent or parseUTCDate yields null.
     */
    private fun Streamable.getStartTimeMillis(): Long? =
        startedAtStr?.let { timeHelper.parseUTCDate(it)?.time }

    // The offset is parsed as a UTC time of day, so its epoch millis equal the offset duration.
    private fun VastProgressEvent.toMillis(): Long {
        return OFFSET_FORMAT.parse(offset)?.time ?: 0L
    }

    private companion object {
        const val DEFAULT_TIME_ZONE = "UTC"
        const val INTERVAL_SECONDS = 1L

        /**
         * The fixed UTC zone makes 00:01:30 parse to 90000 ms whatever the device zone is.
         */
        @SuppressLint("ConstantLocale")
        val OFFSET_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
        }
    }
}
