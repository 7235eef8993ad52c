/*
 * Drives a call-to-action button for the current feed video or a livestream's trailer. Visibility,
 * animation callbacks and clicks update the text, alpha and color fields and push a CtaInput into
 * mutableState, which is exposed through state. One-off commands go out on events. Visibility
 * should be reported first, since it sets the text that later animation states carry. Sightings
 * and clicks are tracked, and clicks are also reported to the host app.
 */
package com.zendevia.cta.internal

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.feed.FeedRepository
import com.zendevia.utility.SingleEventFlow
import com.zendevia.analyticsevents.cta.CtaButtonClickAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.uikit.toPlayable
import java.util.concurrent.atomic.AtomicBoolean

internal class CtaViewModel(
    private val feedRepository: FeedRepository,
    private val eventTracker: EventTracker,
    private val enabled: Boolean,
    private val analyticsReporter: HostAppAnalyticsReporter,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
    private val playId: String,
) :
    ViewModel() {

    /**
     * Holds the latest input, which stays CtaIdle until the player reports visibility.
     */
    private val mutableState = MutableStateFlow<CtaInput>(CtaIdle)
    /**
     * The wrapped flow is cast unchecked to view states and collected eagerly in viewModelScope,
     * so state reads CtaViewState() until its first emission.
     */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<CtaViewState> =
        (CtaEventFlow(
        mutableState
    ) as kotlinx.coroutines.flow.Flow<CtaViewState>).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        CtaViewState()
    )

    val events = SingleEventFlow<CtaEvent>()
    /**
     * Guards the visit tracking, and nothing here resets it, so one view model tracks at most one
     * visit.
     */
    private val dispatched = AtomicBoolean(false)
    private var loaded = false

    fun getCallToActionType(): String? {
        // A Livestream counts through its trailer, so its call to action type comes from that
        // video; any other element gives null.
        return when (val element = feedRepository.getCurrentFeedElement(true)) {
            is Video -> element
            is Livestream -> element.trailer
            else -> null
        }?.callToAction?.type
    }

    private val video: Video?
        get() = when (val element = feedRepository.getCurrentFeedElement(true)) {
            is Video -> element
            is Livestream -> element.trailer
            else -> null
        }

    /**
     * Last text, alpha and color, kept so that each state change rebuilds a complete state from
     * them.
     */
    private var text: String = ""
    private var alpha: Float = 0f
    private var color: Int = 0

    /**
     * In view, a video with a call to action gets its button: reset, then the delayed fade-in and
     * highlight run; out of view the button hides.
     */
    fun onPlayerVisibilityChanged(isVisible: Boolean) {
        val callToAction = video?.callToAction
        if (!isVisible || callToAction == null) {
            // Only a button that was showing content becomes Hidden, keeping its text and color;
            // any other state drops to CtaIdle.
            mutableState.value = if (mutableState.value is CtaContent) Hidden(text, color) else CtaIdle
            return
        }
        // Stored before the events so the animation states that follow carry this text.
        text = callToAction.translation
        loaded = true
        events.tryEmit(CtaEventShown.INSTANCE)
        events.tryEmit(CtaEventTapped.INSTANCE)
    }

    /** The button faded in far enough to count as seen: tracked once. */
    fun onThresholdReached() {
        val video = video ?: return
        // compareAndSet lets only the first caller through, even across threads.
        if (dispatched.compareAndSet(false, true)) {
            eventTracker.track(TrackingEvent.VisitorEvent.CtaVisited(video.toPlayable(), playId, video.id, video.variant))
        }
    }

    fun onAlphaChanged(alpha: Float) {
        this.alpha = alpha
        // Example: with color 5 already set, onAlphaChanged(0.5f) pushes
        // DelayAndColorAnimation(text, 0.5f, 5).
        mutableState.value = DelayAndColorAnimation(text, alpha, color)
    }

    fun onColorChanged(color: Int) {
        this.color = color
        mutableState.value = DelayAndColorAnimation(text, alpha, color)
    }

    /** The animations are done: the button stays, highlighted. */
    fun hide() {
        events.tryEmit(CtaEventHidden.INSTANCE)
    }

    fun highlight(endColor: Int) {
        color = endColor
        // The field changes too, so later alpha updates keep the end color.
        mutableState.value = Highlighted(text, endColor)
    }

    /** Back to the start of the animation: transparent, in [endColor]. */
    fun resetView(endColor: Int) {
        alpha = 0f
        color = endColor
        mutableState.value = DelayAndColorAnimation(text, 0f, endColor)
    }

    /**
     * A click is tracked and reported to the host app; the SDK opens the link itself only when it
     * handles CTA clicks ([enabled]).
     */
    fun onCtaClick() {
        // Without a video or a call to action the click is ignored, and nothing is tracked or
        // reported.
        val video = video ?: return
        val callToAction = video.callToAction ?: return
        eventTracker.track(
            TrackingEvent.VisitorEvent.CtaClicked(
                video.toPlayable(), playId, video.id, callToAction.url, callToAction.type, callToAction.trackUrl,
            )
        )
        analyticsReporter.report(
            CtaButtonClickAnalyticsEvent(
                callToAction.translation,
                callToAction.url,
                video.toVideoInfo(
                    embedInstanceId,
                    feedResourceInfoProvider.feedType,
                    feedResourceInfoProvider.channelId,
                    feedResourceInfoProvider.playlistId,
                ),
            )
        )
        // The tracking and reporting above run whether or not the SDK opens the URL.
        if (enabled) events.tryEmit(OpenUrl(callToAction.url))
    }
}
