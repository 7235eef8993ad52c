/*
 * Turns a player-configuration JSON object into a FWVideoPlayerConfigModel, field by field, and a
 * missing key gives null rather than a default value. fromJson reads the scalar fields itself,
 * hands the CTA style and the two delay objects to the private helpers in this object, and passes
 * the button, logo, countdown and action-button objects to their own deserializers. Enum-backed
 * strings are checked for null or blank here, so each fromRawValue only receives non-blank text.
 * The object holds only constants, so calls can come in any order.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.FWVideoPlayerConfigModel.FWCtaButtonStyleModel
import com.torbedex.bridge.models.FWVideoPlayerConfigModel.FWCtaDelayModel
import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth

import org.json.JSONObject

object FWVideoPlayerConfigModelDeserializer {
    /**
     * These key strings must match the constants in FWVideoPlayerConfigModelSerializer exactly, or
     * a value written by toJson is not read back here.
     */
    private const val PLAYER_STYLE_KEY = "playerStyle"
    private const val VIDEO_COMPLETE_ACTION_KEY = "videoCompleteAction"
    private const val SHOW_SHARE_BUTTON_KEY = "showShareButton"
    private const val CTA_BUTTON_STYLE_KEY = "ctaButtonStyle"
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val FONT_SIZE_KEY = "fontSize"
    private const val TEXT_COLOR_KEY = "textColor"
    private const val SHAPE_KEY = "shape"
    private const val SHOW_MUTE_BUTTON_KEY = "showMuteButton"
    private const val SHOW_PLAYBACK_BUTTON_KEY = "showPlaybackButton"
    private const val SHOW_BRANDING_KEY = "showBranding"
    private const val CTA_DELAY_KEY = "ctaDelay"
    private const val TYPE_KEY = "type"
    private const val VALUE_KEY = "value"
    private const val CTA_HIGHLIGHT_DELAY_KEY = "ctaHighlightDelay"
    private const val SHARE_BASE_URL_KEY = "shareBaseURL"
    private const val CTA_WIDTH_KEY = "ctaWidth"
    private const val ENABLE_PIP_KEY = "enablePictureInPicture"
    private const val SHOW_VIDEO_DETAIL_TITLE_KEY = "showVideoDetailTitle"
    private const val BUTTON_CONFIGURATION_KEY = "buttonConfiguration"
    private const val VIDEO_PLAYER_LOGO_CONFIGURATION_KEY = "videoPlayerLogoConfiguration"
    private const val COUNT_DOWN_TIMER_CONFIGURATION_KEY = "countdownTimerConfiguration"
    private const val ACTION_BUTTON_STYLE_KEY = "actionButtonStyle"
    private const val CANCEL_BUTTON_STYLE_KEY = "cancelButtonStyle"

    /**
     * Always returns a model: a null input, which optJSONObject gives for a missing or non-object
     * key, yields the no-argument FWCtaButtonStyleModel, so the caller never sees null here.
     */
    private fun parseCtaButtonStyle(ctaButtonStyleJson: JSONObject?): FWCtaButtonStyleModel {
        if (ctaButtonStyleJson == null) {
            return FWCtaButtonStyleModel()
        }

        val backgroundColor = if (ctaButtonStyleJson.has(BACKGROUND_COLOR_KEY))
            ctaButtonStyleJson.optString(BACKGROUND_COLOR_KEY) else null
        // optInt coerces rather than rejects: 14.7 becomes 14, the string "14" becomes 14, and a
        // non-numeric value becomes 0, not null.
        val fontSize = if (ctaButtonStyleJson.has(FONT_SIZE_KEY))
            ctaButtonStyleJson.optInt(FONT_SIZE_KEY) else null
        val textColor = if (ctaButtonStyleJson.has(TEXT_COLOR_KEY))
            ctaButtonStyleJson.optString(TEXT_COLOR_KEY) else null
        val shapeRaw = if (ctaButtonStyleJson.has(SHAPE_KEY))
            ctaButtonStyleJson.optString(SHAPE_KEY) else null
        // Blank shape text, such as "" or "  ", is treated like an absent key and never reaches
        // FWShape.fromRawValue.
        val shape = if (shapeRaw.isNullOrBlank()) null else FWShape.fromRawValue(shapeRaw)

        return FWCtaButtonStyleModel(backgroundColor, fontSize, textColor, shape)
    }

    /**
     * Like parseCtaButtonStyle, this never returns null; fromJson uses it for both ctaDelay and
     * ctaHighlightDelay, which share this shape.
     */
    private fun parseCtaDelay(ctaDelayJson: JSONObject?): FWCtaDelayModel {
        if (ctaDelayJson == null) {
            return FWCtaDelayModel()
        }

        val typeRaw = if (ctaDelayJson.has(TYPE_KEY))
            ctaDelayJson.optString(TYPE_KEY) else null
        // isNull covers both a missing key and an explicit JSON null, so {} and {"value": null}
        // give null, {"value": 3} gives 3.0, and a non-numeric value gives NaN from optDouble.
        val value = if (ctaDelayJson.isNull(VALUE_KEY)) null
            else ctaDelayJson.optDouble(VALUE_KEY)

        return FWCtaDelayModel(
            if (typeRaw.isNullOrBlank()) null else FWCtaDelayType.fromRawValue(typeRaw),
            value
        )
    }

    /**
     * Returns null only for a null input; any other object, even {}, yields a model whose absent
     * scalar fields are null and whose CTA style and two delays are still built.
     */
    fun fromJson(responseJson: JSONObject?): FWVideoPlayerConfigModel? {
        if (responseJson == null) {
            return null
        }

        val playerStyleRaw = if (responseJson.has(PLAYER_STYLE_KEY))
            responseJson.optString(PLAYER_STYLE_KEY) else null
        val videoCompleteActionRaw = if (responseJson.has(VIDEO_COMPLETE_ACTION_KEY))
            responseJson.optString(VIDEO_COMPLETE_ACTION_KEY) else null
        // has is true for an explicit JSON null too, so {"showShareButton": null} gives false from
        // optBoolean, not null; only a missing key gives null, and the same holds for the other
        // boolean fields.
        val showShareButton = if (responseJson.has(SHOW_SHARE_BUTTON_KEY))
            responseJson.optBoolean(SHOW_SHARE_BUTTON_KEY) else null
        val ctaButtonStyle = parseCtaButtonStyle(responseJson.optJSONObject(CTA_BUTTON_STYLE_KEY))
        val showMuteButton = if (responseJson.has(SHOW_MUTE_BUTTON_KEY))
            responseJson.optBoolean(SHOW_MUTE_BUTTON_KEY) else null
        val showPlaybackButton = if (responseJson.has(SHOW_PLAYBACK_BUTTON_KEY))
            responseJson.optBoolean(SHOW_PLAYBACK_BUTTON_KEY) else null
        val showBranding = if (responseJson.has(SHOW_BRANDING_KEY))
            responseJson.optBoolean(SHOW_BRANDING_KEY) else null
        val ctaDelay = parseCtaDelay(responseJson.optJSONObject(CTA_DELAY_KEY))
        val ctaHighlightDelay = parseCtaDelay(responseJson.optJSONObject(CTA_HIGHLIGHT_DELAY_KEY))
        val shareBaseURL = if (responseJson.has(SHARE_BASE_URL_KEY))
            responseJson.optString(SHARE_BASE_URL_KEY) else null
        val ctaWidthRaw = if (responseJson.has(CTA_WIDTH_KEY))
            responseJson.optString(CTA_WIDTH_KEY) else null
        val enablePictureInPicture = if (responseJson.has(ENABLE_PIP_KEY))
            responseJson.optBoolean(ENABLE_PIP_KEY) else null
        val showVideoDetailTitle = if (responseJson.has(SHOW_VIDEO_DETAIL_TITLE_KEY))
            responseJson.optBoolean(SHOW_VIDEO_DETAIL_TITLE_KEY) else null

        // The three raw enum strings get the same blank check as shape; the last five nested
        // objects go to other deserializers, which receive null whenever the key is missing or not
        // a JSON object.
        return FWVideoPlayerConfigModel(
            playerStyle = if (playerStyleRaw.isNullOrBlank()) null
                else FWPlayerStyle.fromRawValue(playerStyleRaw),
            videoCompleteAction = if (videoCompleteActionRaw.isNullOrBlank()) null
                else FWVideoCompleteAction.fromRawValue(videoCompleteActionRaw),
            showShareButton = showShareButton,
            ctaButtonStyle = ctaButtonStyle,
            showMuteButton = showMuteButton,
            showPlaybackButton = showPlaybackButton,
            showBranding = showBranding,
            ctaDelay = ctaDelay,
            ctaHighlightDelay = ctaHighlightDelay,
            shareBaseURL = shareBaseURL,
            ctaWidth = if (ctaWidthRaw.isNullOrBlank()) null
                else FWVideoPlayerCTAWidth.fromRawValue(ctaWidthRaw),
            enablePictureInPicture = enablePictureInPicture,
            showVideoDetailTitle = showVideoDetailTitle,
            buttonConfiguration = FWPlayerButtonConfigurationDeserializer.fromJson(
                responseJson.optJSONObject(BUTTON_CONFIGURATION_KEY)
            ),
            videoPlayerLogoConfiguration = FWVideoPlayerLogoConfigurationModelDeserializer.fromJson(
                responseJson.optJSONObject(VIDEO_PLAYER_LOGO_CONFIGURATION_KEY)
            ),
            countdownTimerConfiguration = FWCountdownTimerConfigurationModelDeserializer.fromJson(
                responseJson.optJSONObject(COUNT_DOWN_TIMER_CONFIGURATION_KEY)
            ),
            actionButtonStyle = FWActionButtonDeserializer.deserialize(
                responseJson.optJSONObject(ACTION_BUTTON_STYLE_KEY)
            ),
            cancelButtonStyle = FWActionButtonDeserializer.deserialize(
                responseJson.optJSONObject(CANCEL_BUTTON_STYLE_KEY)
            )
        )
    }
}
