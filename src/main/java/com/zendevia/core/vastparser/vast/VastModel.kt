package com.zendevia.core.vastparser.vast

/**
 * The tracking part of a VAST document: the URLs to call for each tracked event, the progress
 * offsets and the SDK's extensions. Lists are empty when the document names none.
 */
data class VastModel(
    val impressionUrls: List<String> = emptyList(),
    val creativeViewUrls: List<String> = emptyList(),
    val startTrackingUrls: List<String> = emptyList(),
    val firstQuartileTrackingUrls: List<String> = emptyList(),
    val midpointTrackingUrls: List<String> = emptyList(),
    val thirdQuartileTrackingUrls: List<String> = emptyList(),
    val completeUrls: List<String> = emptyList(),
    val muteUrls: List<String> = emptyList(),
    val unmuteUrls: List<String> = emptyList(),
    val fullscreenUrls: List<String> = emptyList(),
    val clickTrackingUrls: List<String> = emptyList(),
    val clickThroughUrls: List<String> = emptyList(),
    val progressEvents: List<VastProgressEvent> = emptyList(),
    val extensions: VastExtensions = VastExtensions(),
)

/** A progress tracking URL and its offset, "HH:MM:SS". */
data class VastProgressEvent(val offset: String, val url: String)

/** The SDK's VAST extensions. */
data class VastExtensions(private val inXmpEnabled: Boolean = false) {
    fun isInXmpEnabled(): Boolean = inXmpEnabled
}
