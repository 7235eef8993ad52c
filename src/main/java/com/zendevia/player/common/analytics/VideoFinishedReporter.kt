/*
 * Debounces video-finished reports per video id before passing them to the host app reporter. Each
 * call starts a main-thread coroutine that reports after a short delay. A second call for the same
 * id cancels the pending coroutine first. For example, calls for video A at 0 ms and 50 ms yield
 * one report at about 150 ms. Calls for different ids are not cancelled, so each is reported.
 */
package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class VideoFinishedReporter(
    private val analyticsReporter: HostAppAnalyticsReporter
) {

    /**
     * This is only compared against the next call's id and is never cleared after a report goes
     * out.
     */
    private var lastCompletedVideoId: String? = null

    private var reportCompletedVideoJob: Job? = null

    /**
     * SupervisorJob keeps one failed report coroutine from cancelling the scope and later reports.
     */
    private val uiScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName("VideoCompletedReporter"))

    fun report(event: VideoFinishedEvent) {
        val videoInfo = event.videoInfo
        if (videoInfo.id == lastCompletedVideoId) {
            reportCompletedVideoJob?.cancel()
        }
        lastCompletedVideoId = videoInfo.id
        reportCompletedVideoJob = uiScope.launch {
            // The delay is in milliseconds, so this is the window in which a repeat for the same
            // id replaces the pending report.
            delay(VIDEO_FINISHED_DEBOUNCE_INTERVAL)
            analyticsReporter.report(VideoFinishedEvent(videoInfo))
        }
    }

    companion object {
        private const val VIDEO_FINISHED_DEBOUNCE_INTERVAL = 100L
    }
}
