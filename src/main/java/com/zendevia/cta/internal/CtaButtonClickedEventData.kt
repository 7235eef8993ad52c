/*
 * Carries the label, URLs, action type, id and video of one call-to-action button click.
 */
package com.zendevia.cta.internal

import com.zendevia.common.feed.Video

data class CtaButtonClickedEventData(
    val label: String,
    val actionUrl: String,
    val actionType: String,
    val trackUrl: String,
    val id: String,
    val feedElement: Video,
)
