package com.zendevia.common.cta

import java.io.Serializable

/** A feed element's call to action: its type, the shown label, the link and its tracking address. */
data class CallToAction(
    val type: String,
    val translation: String,
    val trackUrl: String,
    val url: String,
) : Serializable
