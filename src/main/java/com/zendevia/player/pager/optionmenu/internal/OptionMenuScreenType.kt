package com.zendevia.player.pager.optionmenu.internal

/** The screen the more-options menu shows: the main menu or the subtitle details. */
internal enum class OptionMenuScreenType {
    MENUS,
    SUBTITLE_DETAILS,
}
