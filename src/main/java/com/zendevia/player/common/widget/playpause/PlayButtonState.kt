/*
 * Turns four flags into the play/pause widget's display state. toPlayUiState combines them with
 * optional custom play and pause icons, and the private helpers pick the label, image and tint for
 * the current playing state.
 */
package com.zendevia.player.common.widget.playpause

import com.zendevia.common.widget.WidgetImage
import com.zendevia.player.common.Resources2 as R

data class PlayButtonState(
    val isPlayButtonVisible: Boolean,
    val isPlaying: Boolean,
    val isFrozen: Boolean,
    val isTalkbackOn: Boolean
) {
    private fun getButtonContentDescription(): Int {
        return if (isPlaying) {
            R.string.fw_player_common__talkback_playback_pause_btn
        } else {
            R.string.fw_player_common__talkback_playback_play_btn
        }
    }

    /**
     * While playing, the button shows the pause image, otherwise the play image; a missing icon or
     * null drawableRes falls back to the bundled drawable.
     */
    private fun getButtonDrawable(playIcon: WidgetImage?, pauseIcon: WidgetImage?): Int {
        return if (this.isPlaying) {
            pauseIcon?.drawableRes ?: R.drawable.fw_player_common__button_pause
        } else {
            playIcon?.drawableRes ?: R.drawable.fw_player_common__button_play
        }
    }

    /**
     * Chooses between the same two icons with the same isPlaying test as getButtonDrawable.
     */
    private fun getButtonTintColor(playIcon: WidgetImage?, pauseIcon: WidgetImage?): Int {
        val tintColor: Int? = if (this.isPlaying) {
            pauseIcon?.tintColor
        } else {
            playIcon?.tintColor
        }
        // -1 when the icon has no tint of its own
        return tintColor ?: -1
    }

    fun toPlayUiState(playIcon: WidgetImage?, pauseIcon: WidgetImage?): PlayButtonUiState {
        // && binds tighter than ||, so this reads !isFrozen && (isPlayButtonVisible ||
        // isTalkbackOn): a frozen widget stays hidden even with TalkBack on.
        val isVisible = isPlayButtonVisible && !isFrozen || isTalkbackOn && !isFrozen
        // While playing, the button is hidden unless TalkBack is on, so a screen reader can still
        // reach the pause action.
        val isButtonVisible = !isPlaying || isTalkbackOn
        val buttonAlpha = if (isTalkbackOn) ALPHA_ON_TALKBACK else ALPHA_ON_DEFAULT
        return PlayButtonUiState(
            isButtonVisible = isButtonVisible,
            isWidgetVisible = isVisible,
            buttonAlpha = buttonAlpha,
            contentDescriptionResource = getButtonContentDescription(),
            buttonDrawable = getButtonDrawable(playIcon, pauseIcon),
            buttonTint = getButtonTintColor(playIcon, pauseIcon)
        )
    }

    companion object {
        private const val ALPHA_ON_TALKBACK = 0.5f
        private const val ALPHA_ON_DEFAULT = 1f
    }
}
