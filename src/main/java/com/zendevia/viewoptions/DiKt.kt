/*
 * Builds a dependency-injection module that reads one injected ViewOptions and registers providers
 * for its individual settings. Each provider is either unqualified, and so found by its type
 * alone, or keyed by a string qualifier. Most providers replace a null setting with a fixed
 * fallback, usually true or a PlayerOption or CtaOption default. This lets each setting be
 * injected on its own without the whole options object.
 */
package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.di.functions.module

/**
 * Qualifier key for the logo-visibility provider, kept in a constant so that lookups can use the
 * same string.
 */
const val SHOW_FIREWORK_LOGO_QUALIFIER = "SHOW_FIREWORK_LOGO_QUALIFIER"

fun getViewOptionsScopedModule() = module {
    // Returns the player mode as given, possibly null; a version that falls back to the default
    // mode is registered further down.
    singleProvide { inject<ViewOptions>().playerOption.playerMode }
    singleProvide { inject<ViewOptions>().adBadgeOption }
    singleProvide("") { inject<ViewOptions>().baseOption.feedResource }

    singleProvide("ENABLE_PIP_MODE_QUALIFIER") {
        inject<ViewOptions>().playerOption.enablePipMode ?: false
    }
    singleProvide("SHARE_BUTTON_VISIBILITY_QUALIFIER") {
        inject<ViewOptions>().playerOption.showShareButton ?: true
    }
    singleProvide(SHOW_FIREWORK_LOGO_QUALIFIER) {
        inject<ViewOptions>().playerOption.showFireworkLogo ?: true
    }

    singleProvide("AUTO_PLAY_ON_COMPLETE_QUALIFIER") {
        inject<ViewOptions>().playerOption.autoPlayOnComplete ?: true
    }

    singleProvide("MUTE_BUTTON_VISIBILITY_QUALIFIER") {
        inject<ViewOptions>().playerOption.showMuteButton ?: true
    }

    // The replay play/pause setting is used only when autoplay is null or true; an explicit false
    // forces true. For example, enableAutoPlay=false with showPlayPauseButtonInReplay=false gives
    // true.
    singleProvide("PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER") {
        val enableAutoPlay = inject<ViewOptions>().storyBlockOption.enableAutoPlay

        return@singleProvide if (enableAutoPlay == null || enableAutoPlay) {// autoPlay default is true
            inject<ViewOptions>().playerOption.showPlayPauseButtonInReplay ?: true
        } else {
            true
        }
    }
    // Same rule as the replay provider above, applied to the in-video play/pause setting.
    singleProvide("PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER") {
        val enableAutoPlay = inject<ViewOptions>().storyBlockOption.enableAutoPlay
        return@singleProvide if (enableAutoPlay == null || enableAutoPlay) {// autoPlay default is true
            inject<ViewOptions>().playerOption.showPlayPauseButtonInVideo ?: true
        } else {
            true
        }
    }

    singleProvide("SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER") {
        inject<ViewOptions>().playerOption.sdkHandleCtaButtonClick ?: true
    }
    singleProvide("PLAYER_SHOW_SUBTITLE_QUALIFIER") {
        inject<ViewOptions>().playerOption.showSubtitle ?: true
    }

    singleProvide {
        inject<ViewOptions>().playerOption.logoConfig ?: PlayerOption.DEFAULT_LOGO_CONFIG
    }
    singleProvide {
        inject<ViewOptions>().playerOption.playerUiOption
            ?: PlayerOption.DEFAULT_PLAYER_UI_OPTION
    }
    singleProvide {
        inject<ViewOptions>().playerOption.livestreamCountDownOption
            ?: PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION
    }
    singleProvide { inject<ViewOptions>().playerOption }

    singleProvide { inject<ViewOptions>().playerOption.playerMode ?: PlayerOption.DEFAULT_PLAYER_MODE }
    singleProvide("PLAYER_SHOW_CAPTION") { inject<ViewOptions>().playerOption.showCaption ?: true }

    singleProvide("SHARE_BASE_URL_QUALIFIER") { inject<ViewOptions>().playerOption.shareBaseUrl ?: "" }
    // When no CTA delay is set, it falls back to 3.0 in the default CTA delay unit type.
    singleProvide("CTA_DELAY_QUALIFIER") {
        inject<ViewOptions>().ctaOption.ctaDelay
            ?: CtaDelay(3.0f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    singleProvide("CTA_STYLE_QUALIFIER") { inject<ViewOptions>().ctaOption.ctaStyle }
    // The highlight delay falls back to 2.0 in the same unit type, which is shorter than the CTA
    // delay fallback.
    singleProvide("CTA_HIGHLIGHT_DELAY_QUALIFIER") {
        inject<ViewOptions>().ctaOption.ctaHighlightDelay
            ?: CtaDelay(2.0f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    singleProvide {
        inject<ViewOptions>().ctaOption.ctaMode ?: CtaOption.DEFAULT_CTA_MODE
    }

    singleProvide { inject<ViewOptions>().adOption }

    singleProvide("STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER") {
        inject<ViewOptions>().storyBlockOption.showFullScreenIcon ?: true
    }

    // A null setting is treated as enabled, matching how the play/pause providers read a missing
    // autoplay value.
    singleProvide("STORY_BLOCK_ENABLE_AUTO_PLAY_QUALIFIER") {
        inject<ViewOptions>().storyBlockOption.enableAutoPlay ?: true
    }
}
