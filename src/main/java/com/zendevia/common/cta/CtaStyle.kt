package com.zendevia.common.cta

import com.zendevia.common.widget.Shape

/** The CTA button's look; unset fields keep the button's own. The font size is in pixels. */
data class CtaStyle(
    val shape: Shape? = null,
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    val fontSize: Float? = null,
)
