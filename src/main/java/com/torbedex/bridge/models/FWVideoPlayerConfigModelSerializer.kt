/*
 * Builds the JSON form of a FWVideoPlayerConfigModel under the same keys that
 * FWVideoPlayerConfigModelDeserializer reads. toJson writes scalar fields directly, turns
 * enum-backed fields back into raw strings through each enum's toRawValue, builds the CTA style
 * and the two delays with the private helpers, and delegates the five nested configurations to
 * their serializers. Because JSONObject.put with a null value removes the key rather than storing
 * JSON null, every null field is left out of the result.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.FWVideoPlayerConfigModel.FWCtaButtonStyleModel
import com.torbedex.bridge.models.FWVideoPlayerConfigModel.FWCtaDelayModel
import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth

import org.json.JSONObject

object FWVideoPlayerConfigModelSerializer {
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
     * Returns null for a null model, and toJson's put then omits ctaButtonStyle entirely; null
     * fields inside the model are likewise dropped.
     */
    private fun toCtaButtonStyleJson(model: FWCtaButtonStyleModel?): JSONObject? {
        if (model == null) return null
        return JSONObject().apply {
            put(BACKGROUND_COLOR_KEY, model.backgroundColor)
            // fontSize is nullable, so Kotlin picks put(String, Object) here; a null drops the key
            // and a value such as 14 is stored as a number.
            put(FONT_SIZE_KEY, model.fontSize)
            put(TEXT_COLOR_KEY, model.textColor)
            put(SHAPE_KEY, FWShape.toRawValue(model.shape))
        }
    }

    /**
     * FWCtaDelayModel is shared by ctaDelay and ctaHighlightDelay, so this one helper serves both
     * keys in toJson.
     */
    private fun toCtaDelayJson(model: FWCtaDelayModel?): JSONObject? {
        if (model == null) return null
        return JSONObject().apply {
            put(TYPE_KEY, FWCtaDelayType.toRawValue(model.type))
            put(VALUE_KEY, model.value)
        }
    }

    /**
     * Returns null only for a null model; otherwise it always returns an object, which may be
     * empty if every field maps to null.
     */
    fun toJson(model: FWVideoPlayerConfigModel?): JSONObject? {
        if (model == null) return null
        return JSONObject().apply {
            put(PLAYER_STYLE_KEY, FWPlayerStyle.toRawValue(model.playerStyle))
            put(VIDEO_COMPLETE_ACTION_KEY, FWVideoCompleteAction.toRawValue(model.videoCompleteAction))
            put(SHOW_SHARE_BUTTON_KEY, model.showShareButton)
            put(CTA_BUTTON_STYLE_KEY, toCtaButtonStyleJson(model.ctaButtonStyle))
            put(SHOW_MUTE_BUTTON_KEY, model.showMuteButton)
            put(SHOW_PLAYBACK_BUTTON_KEY, model.showPlaybackButton)
            put(SHOW_BRANDING_KEY, model.showBranding)
            put(CTA_DELAY_KEY, toCtaDelayJson(model.ctaDelay))
            put(CTA_HIGHLIGHT_DELAY_KEY, toCtaDelayJson(model.ctaHighlightDelay))
            put(SHARE_BASE_URL_KEY, model.shareBaseURL)
            put(CTA_WIDTH_KEY, FWVideoPlayerCTAWidth.toRawValue(model.ctaWidth))
            put(ENABLE_PIP_KEY, model.enablePictureInPicture)
            put(SHOW_VIDEO_DETAIL_TITLE_KEY, model.showVideoDetailTitle)
            // run makes FWPlayerButtonConfigurationSerializer the implicit receiver for the toJson
            // call on model.buttonConfiguration; the other nested models are called directly on
            // their serializer objects.
            put(BUTTON_CONFIGURATION_KEY,
                FWPlayerButtonConfigurationSerializer.run { model.buttonConfiguration.toJson() })
            put(VIDEO_PLAYER_LOGO_CONFIGURATION_KEY,
                FWVideoPlayerLogoConfigurationModelSerializer.toJson(model.videoPlayerLogoConfiguration))
            put(COUNT_DOWN_TIMER_CONFIGURATION_KEY,
                FWCountdownTimerConfigurationModelSerializer.toJson(model.countdownTimerConfiguration))
            put(ACTION_BUTTON_STYLE_KEY,
                FWActionButtonSerializer.serialize(model.actionButtonStyle))
            put(CANCEL_BUTTON_STYLE_KEY,
                FWActionButtonSerializer.serialize(model.cancelButtonStyle))
        }
    }
}
