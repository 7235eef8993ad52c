package com.zendevia.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The round channel logo (avatar) shown beside a live badge. */
class LiveBadgeLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs)
