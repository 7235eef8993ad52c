package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.di.functions.module

const val SHOW_FIREWORK_LOGO_QUALIFIER = "SHOW_FIREWORK_LOGO_QUALIFIER"

/**
 * Each binding reads from the scoped ViewOptions, and a null option field falls back to the
 * default given beside it, so an option left unset by the caller still resolves.
 */
fun getViewOptionsScopedModule() = module {
    // Unlike the binding further down, this one keeps playerMode as is, with no default.
    single { get<ViewOptions>().playerOption.playerMode }
    single { get<ViewOptions>().adBadgeOption }
    single("") { get<ViewOptions>().baseOption.feedResource }

    single("ENABLE_PIP_MODE_QUALIFIER") {
        get<ViewOptions>().playerOption.enablePipMode ?: false
    }
    single("SHARE_BUTTON_VISIBILITY_QUALIFIER") {
        get<ViewOptions>().playerOption.showShareButton ?: true
    }
    single(SHOW_FIREWORK_LOGO_QUALIFIER) {
        get<ViewOptions>().playerOption.showFireworkLogo ?: true
    }

    single("AUTO_PLAY_ON_COMPLETE_QUALIFIER") {
        get<ViewOptions>().playerOption.autoPlayOnComplete ?: true
    }

    single("MUTE_BUTTON_VISIBILITY_QUALIFIER") {
        get<ViewOptions>().playerOption.showMuteButton ?: true
    }

    single("PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER") {
        val enableAutoPlay = get<ViewOptions>().storyBlockOption.enableAutoPlay

        // The replay play/pause setting is honoured only while auto-play is on or unset; with
        // auto-play explicitly off the button is always shown, since playback needs a manual
        // start.
        return@single if (enableAutoPlay == null || enableAutoPlay) {// autoPlay default is true
            get<ViewOptions>().playerOption.showPlayPauseButtonInReplay ?: true
        } else {
            true
        }
    }
    single("PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER") {
        val enableAutoPlay = get<ViewOptions>().storyBlockOption.enableAutoPlay
        // Same rule for the in-video button: explicitly disabled auto-play forces it visible
        // whatever showPlayPauseButtonInVideo says.
        return@single if (enableAutoPlay == null || enableAutoPlay) {// autoPlay default is true
            get<ViewOptions>().playerOption.showPlayPauseButtonInVideo ?: true
        } else {
            true
        }
    }

    single("SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER") {
        get<ViewOptions>().playerOption.sdkHandleCtaButtonClick ?: true
    }
    single("PLAYER_SHOW_SUBTITLE_QUALIFIER") {
        get<ViewOptions>().playerOption.showSubtitle ?: true
    }

    single {
        get<ViewOptions>().playerOption.logoConfig ?: PlayerOption.DEFAULT_LOGO_CONFIG
    }
    single {
        get<ViewOptions>().playerOption.playerUiOption
            ?: PlayerOption.DEFAULT_PLAYER_UI_OPTION
    }
    single {
        get<ViewOptions>().playerOption.livestreamCountDownOption
            ?: PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION
    }
    single { get<ViewOptions>().playerOption }

    single { get<ViewOptions>().playerOption.playerMode ?: PlayerOption.DEFAULT_PLAYER_MODE }
    single("PLAYER_SHOW_CAPTION") { get<ViewOptions>().playerOption.showCaption ?: true }

    // An unset base URL resolves to an empty string, never null.
    single("SHARE_BASE_URL_QUALIFIER") { get<ViewOptions>().playerOption.shareBaseUrl ?: "" }
    // An unset CTA delay becomes 3.0 in the default unit; the highlight delay below becomes 2.0,
    // so the highlight comes one unit earlier.
    single("CTA_DELAY_QUALIFIER") {
        get<ViewOptions>().ctaOption.ctaDelay
            ?: CtaDelay(3.0f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    single("CTA_STYLE_QUALIFIER") { get<ViewOptions>().ctaOption.ctaStyle }
    single("CTA_HIGHLIGHT_DELAY_QUALIFIER") {
        get<ViewOptions>().ctaOption.ctaHighlightDelay
            ?: CtaDelay(2.0f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    single {
        get<ViewOptions>().ctaOption.ctaMode ?: CtaOption.DEFAULT_CTA_MODE
    }

    single { get<ViewOptions>().adOption }

    single("STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER") {
        get<ViewOptions>().storyBlockOption.showFullScreenIcon ?: true
    }

    // Auto-play defaults to true, matching the null check in the play/pause bindings above.
    single("STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER") {
        get<ViewOptions>().storyBlockOption.enableAutoPlay ?: true
    }
}
