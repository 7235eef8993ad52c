/*
 * Declares, as private constants, the same four JSON key names that the ad badge deserializer
 * uses; the object has no methods.
 */
package com.torbedex.bridge.models

object FWAdBadgeConfigModelSerializer {
    private const val BADGE_TEXT_TYPE_KEY = "badgeTextType"
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val TEXT_COLOR_KEY = "textColor"
    private const val FONT_INFO_KEY = "androidFontInfo"
}
