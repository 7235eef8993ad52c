package com.zendevia.common.widget

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.io.Serializable

/** An icon a host sets for one of the player's buttons: a drawable and, if given, its tint. */
data class WidgetImage(
    @DrawableRes val drawableRes: Int,
    @ColorInt val tintColor: Int? = null,
) : Serializable
