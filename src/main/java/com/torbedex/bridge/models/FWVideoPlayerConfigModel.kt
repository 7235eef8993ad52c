/*
 * Describes the full-screen player options the Dart side can set, with two nested types for the
 * CTA button's look and its delays. FWModelUtils.playerOption reads only the player style,
 * complete action, share, mute and playback buttons, branding, share base URL and
 * picture-in-picture. The story block handler copies a new one into its props.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth

/** The full-screen player's configuration as the Dart side sends it; null fields are not set. */
data class FWVideoPlayerConfigModel(
    val playerStyle: FWPlayerStyle? = null,
    val videoCompleteAction: FWVideoCompleteAction? = null,
    val showShareButton: Boolean? = null,
    val ctaButtonStyle: FWCtaButtonStyleModel? = null,
    val showMuteButton: Boolean? = null,
    val showPlaybackButton: Boolean? = null,
    val showBranding: Boolean? = null,
    val ctaDelay: FWCtaDelayModel? = null,
    val ctaHighlightDelay: FWCtaDelayModel? = null,
    val shareBaseURL: String? = null,
    val ctaWidth: FWVideoPlayerCTAWidth? = null,
    val enablePictureInPicture: Boolean? = null,
    val showVideoDetailTitle: Boolean? = null,
    val buttonConfiguration: FWPlayerButtonConfigurationModel? = null,
    val videoPlayerLogoConfiguration: FWVideoPlayerLogoConfigurationModel? = null,
    val countdownTimerConfiguration: FWCountdownTimerConfigurationModel? = null,
    val actionButtonStyle: FWActionButtonModel? = null,
    val cancelButtonStyle: FWActionButtonModel? = null,
) {
    data class FWCtaButtonStyleModel(
        val backgroundColor: String? = null,
        val fontSize: Int? = null,
        val textColor: String? = null,
        val shape: FWShape? = null,
    )

    /**
     * Shared by ctaDelay and ctaHighlightDelay; type says whether value counts seconds or a share
     * of the video.
     */
    data class FWCtaDelayModel(
        val type: FWCtaDelayType? = null,
        val value: Double? = null,
    )
}
