package com.zendevia.player.pager.optionmenu.internal

/**
 * The kinds of rows the more-options menu shows: on the main menu share, subtitles and live
 * captions; in the subtitle details the device default, one row per subtitle language, off, and
 * the live caption toggle.
 */
internal enum class MoreOptionsType {
    SHARE,
    SUBTITLE,
    LIVE_CAPTION,
    OFF,
    DEFAULT,
    LIVE_CAPTION_OPTION,
    LANGUAGE,
}
