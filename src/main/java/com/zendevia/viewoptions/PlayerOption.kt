package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.common.player.ActionButtonOption
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption

/**
 * {@link PlayerOption} Options to be passed to Player
 *
 * @property playerMode {@link PlayerMode} Used for showing UI differences based on mode
 * @property showFireworkLogo {@link Boolean} Toggle Firework logo
 * @property showShareButton {@link Boolean} Toggle Share button
 * @property showMuteButton {@link Boolean} Toggle Mute button
 * @property showPlayPauseButtonInReplay {@link Boolean} Toggle Play Pause button in Replays
 * @property showPlayPauseButtonInVideo {@link Boolean} Toggle Play Pause button in Videos
 * @property autoPlayOnComplete {@link Boolean} Toggle autoplay for next content option
 * @property autoplay {@link Boolean} Setting for autoplay on visibility
 * @property enablePipMode {@link Boolean} Toggle Picture in Picture mode option
 * @property shareBaseUrl {@link String} Url used for Share option
 * @property sdkHandleCtaButtonClick {@link Boolean} Set this flag to true if the SDK is handling the call to action button click.
 * @property logoConfig {@link LogoConfig}
 * @property playerUiOption {@link PlayerUiOption}
 * @property livestreamCountDownOption {@link LivestreamCountDownOption}
 * @property actionButtonOption {@link ActionButtonOption}
 * @property showSubtitle {@link Boolean} Toggle to show or hide the subtitle UI
 * @property showCaption {@link Boolean} Toggle to show or hide the caption option
 */
class PlayerOption private constructor(
    val playerMode: PlayerMode? = null,
    val showFireworkLogo: Boolean? = null,
    val showShareButton: Boolean? = null,
    val showMuteButton: Boolean? = null,
    val showPlayPauseButtonInReplay: Boolean? = null,
    val showPlayPauseButtonInVideo: Boolean? = null,
    val autoPlayOnComplete: Boolean? = null,
    val autoplay: Boolean? = null,
    val enablePipMode: Boolean? = null,
    val shareBaseUrl: String? = null,
    var sdkHandleCtaButtonClick: Boolean? = null,
    var logoConfig: LogoConfig? = null,
    val playerUiOption: PlayerUiOption? = null,
    val livestreamCountDownOption: LivestreamCountDownOption? = null,
    val actionButtonOption: ActionButtonOption? = null,
    val showSubtitle: Boolean? = null,
    val showCaption: Boolean? = null,
) {
    /**
     * {@link Builder}
     */
    class Builder {
        /**
         * Every builder field starts as null, and build() copies nulls through unchanged, so an
         * option that was never set reaches PlayerOption as null rather than as one of the
         * companion defaults. Each setter also accepts null, which clears a value that was set
         * earlier.
         */
        private var playerMode: PlayerMode? = null
        private var showFireworkLogo: Boolean? = null
        private var showShareButton: Boolean? = null
        private var showMuteButton: Boolean? = null
        private var showPlayPauseButtonInReplay: Boolean? = null
        private var showPlayPauseButtonInVideo: Boolean? = null
        private var autoPlayOnComplete: Boolean? = null
        private var autoplay: Boolean? = null
        private var enablePipMode: Boolean? = null
        private var shareBaseUrl: String? = null
        private var sdkHandleCtaButtonClick: Boolean? = null
        private var logoConfig: LogoConfig? = null
        private var playerUiOption: PlayerUiOption? = null
        private var livestreamCountDownOption: LivestreamCountDownOption? = null
        private var actionButtonOption: ActionButtonOption? = null
        private var showSubtitle: Boolean? = null
        private var showCaption: Boolean? = null

        /** @see PlayerOption.playerMode **/
        fun playerMode(playerMode: PlayerMode?) = apply { this.playerMode = playerMode }

        /** @see PlayerOption.showFireworkLogo **/
        fun showFireworkLogo(showFireworkLogo: Boolean?) =
            apply { this.showFireworkLogo = showFireworkLogo }

        /** @see PlayerOption.showShareButton **/
        fun showShareButton(showShareButton: Boolean?) =
            apply { this.showShareButton = showShareButton }

        /** @see PlayerOption.showMuteButton **/
        fun showMuteButton(showMuteButton: Boolean?) = apply { this.showMuteButton = showMuteButton }

        /** @see PlayerOption.showPlayPauseButtonInReplay **/
        fun showPlayPauseButtonInReplay(showPlayPauseButtonInReplay: Boolean?) =
            apply { this.showPlayPauseButtonInReplay = showPlayPauseButtonInReplay }

        /** @see PlayerOption.showPlayPauseButtonInVideo **/
        fun showPlayPauseButtonInVideo(showPlayPauseButtonInVideo: Boolean?) =
            apply { this.showPlayPauseButtonInVideo = showPlayPauseButtonInVideo }

        /** @see PlayerOption.autoPlayOnComplete **/
        fun autoPlayOnComplete(autoPlayOnComplete: Boolean?) =
            apply { this.autoPlayOnComplete = autoPlayOnComplete }

        /** @see PlayerOption.autoplay **/
        fun autoplay(autoplay: Boolean?) = apply { this.autoplay = autoplay }

        /** @see PlayerOption.enablePipMode **/
        fun enablePipMode(enablePipMode: Boolean?) = apply { this.enablePipMode = enablePipMode }

        /** @see PlayerOption.shareBaseUrl **/
        fun shareBaseUrl(shareBaseUrl: String?) = apply { this.shareBaseUrl = shareBaseUrl }

        /** @see PlayerOption.sdkHandleCtaButtonClick **/
        fun sdkHandleCtaButtonClick(sdkHandleCtaButtonClick: Boolean?) = apply {
            // sdkHandleCtaButtonClick and logoConfig are declared var on PlayerOption, so unlike
            // the val properties they can still be reassigned on an instance after build()
            // returns.
            this.sdkHandleCtaButtonClick = sdkHandleCtaButtonClick
        }

        /** @see PlayerOption.logoConfig **/
        fun logoConfig(logoConfig: LogoConfig?) = apply { this.logoConfig = logoConfig }

        /** @see PlayerOption.playerUiOption **/
        fun playerUiOption(playerUiOption: PlayerUiOption?) =
            apply { this.playerUiOption = playerUiOption }

        /** @see PlayerOption.livestreamCountDownOption **/
        fun livestreamCountDownOption(livestreamCountDownOption: LivestreamCountDownOption?) =
            apply { this.livestreamCountDownOption = livestreamCountDownOption }

        /** @see PlayerOption.actionButtonOption **/
        fun actionButtonOption(actionButtonOption: ActionButtonOption?) =
            apply { this.actionButtonOption = actionButtonOption }

        /** @see PlayerOption.showSubtitle **/
        fun showSubtitle(showSubtitle: Boolean?) = apply { this.showSubtitle = showSubtitle }

        /** @see PlayerOption.showCaption **/
        fun showCaption(showCaption: Boolean?) = apply { this.showCaption = showCaption }

        /**
         * @returns {@link PlayerOption}
         */
        fun build() = PlayerOption(
            playerMode = playerMode,
            showFireworkLogo = showFireworkLogo,
            showShareButton = showShareButton,
            showMuteButton = showMuteButton,
            showPlayPauseButtonInReplay = showPlayPauseButtonInReplay,
            showPlayPauseButtonInVideo = showPlayPauseButtonInVideo,
            autoPlayOnComplete = autoPlayOnComplete,
            autoplay = autoplay,
            enablePipMode = enablePipMode,
            shareBaseUrl = shareBaseUrl,
            sdkHandleCtaButtonClick = sdkHandleCtaButtonClick,
            logoConfig = logoConfig,
            playerUiOption = playerUiOption,
            livestreamCountDownOption = livestreamCountDownOption,
            actionButtonOption = actionButtonOption,
            showSubtitle = showSubtitle,
            showCaption = showCaption,
        )
    }

    /**
     * These defaults are internal and are not read by the Builder. Changing one here does not
     * change what build() produces, because unset fields still come out as null.
     */
    internal companion object {
        /**
         * The Builder sets no player mode on its own. This value only matters where a null
         * playerMode is replaced by it.
         */
        val DEFAULT_PLAYER_MODE = PlayerMode.FULL_BLEED_MODE
        /**
         * The Builder() defaults are evaluated once, when the companion object is first
         * initialised. After that, every user of this constant shares the same PlayerUiOption
         * instance.
         */
        val DEFAULT_PLAYER_UI_OPTION = PlayerUiOption.Builder().build()
        val DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION = LivestreamCountDownOption.Builder().build()
        /**
         * The default is to show no logo, while DEFAULT_SHOW_FIREWORK_LOGO is true. The two
         * settings are separate properties, and neither one overrides the other.
         */
        val DEFAULT_LOGO_CONFIG = LogoConfig.NoLogo
        /**
         * The defaults differ for autoplay. Moving on to the next content after completion
         * defaults to on, but autoplay on visibility defaults to off.
         */
        const val DEFAULT_AUTO_PLAY_ON_COMPLETE = true
        const val DEFAULT_AUTOPLAY = false
        const val DEFAULT_SHOW_FIREWORK_LOGO = true
        const val DEFAULT_SHOW_SHARE_BUTTON = true
        const val DEFAULT_SHOW_MUTE_BUTTON = true
        const val DEFAULT_SHOW_PLAY_PAUSE_BUTTON_IN_REPLAY = true
        const val DEFAULT_SHOW_PLAY_PAUSE_BUTTON_IN_VIDEO = true
        const val DEFAULT_ENABLE_PIP_MODE = false
        const val DEFAULT_SHARE_BASE_URL = ""
        const val DEFAULT_SDK_HANDLE_CTA_BUTTON_CLICK = true
        const val DEFAULT_PLAYER_SHOW_SUBTITLE = true
        const val DEFAULT_SHOW_CAPTION = true
    }
}
