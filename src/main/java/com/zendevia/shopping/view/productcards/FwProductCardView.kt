package com.zendevia.shopping.view.productcards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A host-made product card, given through ProductCardsOptions.Custom. */
abstract class FwProductCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
