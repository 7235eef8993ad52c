package com.zendevia.cta.internal

import Ok.I_2
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import Ok.h_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.feed.FeedRepository
import com.zendevia.utility.SingleEventFlow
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
     * Starts in CtaIdle until inputs arrive.
     */
    private val mutableState = MutableStateFlow(CtaIdle)
    /**
     * Exposes the mapped state as a flow scoped to the view model, starting from an empty
     * CtaViewState.
     */
    val state: StateFlow<CtaViewState> =
        h_2.G(
        CtaEventFlow(
        mutableState
    ),
        viewModelScope,
        I_2.a.c(),
        CtaViewState()
    )

    private val events = SingleEventFlow()
    /**
     * Atomic so a flag can be flipped once even under concurrent calls.
     */
    private val dispatched = AtomicBoolean(false)
    private var loaded = false

    /**
     * For a livestream the trailer's call to action is used; returns null when there is no
     * element, trailer or call to action.
     */
    fun getCallToActionType(): String? {
        return when (val element = feedRepository.getCurrentFeedElement(true)) {
            is Video -> element
            is Livestream -> element.trailer
            else -> null
        }?.callToAction?.typeTranslation
    }
}
