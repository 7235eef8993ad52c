/*
 * Render-ready values for the play/pause widget, built by PlayButtonState.toPlayUiState and
 * applied by PlayButtonView.render.
 */
package com.zendevia.player.common.widget.playpause

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class PlayButtonUiState(
    val isButtonVisible: Boolean,
    val isWidgetVisible: Boolean,
    val buttonAlpha: Float,
    @StringRes val contentDescriptionResource: Int,
    @DrawableRes val buttonDrawable: Int,
    @ColorInt val buttonTint: Int
)
