/*
 * Forwards the watched-video count to the tracker as an OnWatchedVideoCounterChanged event, but
 * only at the counts 10, 20, 30 and 40; it ignores every other count.
 */
package com.zendevia.datatracking.internal.tracker

import com.zendevia.datatracking.TrackingEvent

@Suppress("FunctionMinLength")
internal class WatchedVideoCounterListener(private val tracker: TrackingEventTracker) :
    (Int) -> Unit {

    override fun invoke(countWatchedVideos: Int) {
        if (countWatchedVideos in arrayOf<Int>(10, 20, 30, 40)) {
            tracker.track(
                TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(
                    countWatchedVideos
                )
            )
        }
    }
}
