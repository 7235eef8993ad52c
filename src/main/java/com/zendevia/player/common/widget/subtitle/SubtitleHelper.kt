/*
 * Holds the player's subtitle settings in one observable state and keeps the live-caption flag and
 * the chosen language saved in key-value storage. Construction reads the saved values to seed the
 * state. Each setter first replaces the state with a copy and then writes the matching key, so
 * collectors of the returned StateFlow see a change before it is saved. The locales of the current
 * video's subtitles are kept apart from the state.
 */
package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.view.accessibility.CaptioningManager
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class SubtitleHelper(
    private val context: Context,
    private val keyValueStorage: KeyValueStorage
) {
    /**
     * Single source for the getters; every update goes through copy(), and StateFlow emits nothing
     * when the new copy equals the old one.
     */
    private val _subtitleStateFlow = MutableStateFlow(SubtitleState())
    private var subtitleLocales = mutableListOf<String>()

    init {
        val latestCaptionState = getLatestLiveCaptionState()
        val latestSubtitleLanguage = getLatestSelectedSubtitleLanguage()

        // With empty storage the language is "en", so isDefault is false and live caption is
        // false; only after setDefaultSubtitleLanguage(true) has saved "default" does a later
        // instance start with isDefault true.
        val isDefault = latestSubtitleLanguage == FALLBACK_SUBTITLE_LANGUAGE
        _subtitleStateFlow.value = SubtitleState(
            currentSubtitleLanguage = latestSubtitleLanguage,
            isCaptioningEnabled = IS_CAPTIONS_ENABLED,
            isLiveCaptionOn = latestCaptionState,
            isDefaultEnabled = isDefault
        )
    }

    /**
     * Each read asks the system and, as a side effect, writes the result into the state.
     */
    private val isSystemCaptionEnabled: Boolean
        get() {
            val isCapEnabled = context.isSystemCaptionEnabled

            _subtitleStateFlow.value = _subtitleStateFlow.value.copy(
                isCaptioningEnabled = isCapEnabled
            )

            return isCapEnabled
        }

    /**
     * Looks up the captioning service on every access; nothing is cached.
     */
    private val Context.isSystemCaptionEnabled: Boolean
        get() {
            val captioningManager =
                getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager

            return captioningManager.isEnabled
        }

    private fun getLatestLiveCaptionState(): Boolean {
        return keyValueStorage.getBoolean(LATEST_LIVE_CAPTION_STATE, defaultValue = false)
    }

    private fun getLatestSelectedSubtitleLanguage(): String {
        return keyValueStorage.getString(
            LATEST_SELECTED_SUBTITLE_LANGUAGE,
            DEFAULT_SUBTITLE_LANGUAGE
        )
    }

    private fun saveLatestLiveCaptionState(isEnabled: Boolean) {
        keyValueStorage.setValue(LATEST_LIVE_CAPTION_STATE, isEnabled)
    }

    private fun saveLatestSelectedSubtitleLanguage(languageCode: String) {
        keyValueStorage.setValue(LATEST_SELECTED_SUBTITLE_LANGUAGE, languageCode)
    }

    fun getCurrentSubtitleLanguage(): String? = _subtitleStateFlow.value.currentSubtitleLanguage

    fun getLiveCaptionState(): Boolean = _subtitleStateFlow.value.isLiveCaptionOn

    fun getSubtitleStateFlow(): StateFlow<SubtitleState> {
        return _subtitleStateFlow
    }

    fun setCurrentLiveCaptionState(isEnabled: Boolean) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(
            isLiveCaptionOn = isEnabled
        )
        saveLatestLiveCaptionState(isEnabled)
    }

    fun setCurrentSubtitleLanguage(language: String) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(
            currentSubtitleLanguage = language
        )
        saveLatestSelectedSubtitleLanguage(language)
    }

    /**
     * Only true is saved, and it stores the "default" marker under the language key while leaving
     * currentSubtitleLanguage in the state unchanged; false changes the state only.
     */
    fun setDefaultSubtitleLanguage(isDefaultEnabled: Boolean) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(
            isDefaultEnabled = isDefaultEnabled
        )
        if (isDefaultEnabled) {
            saveLatestSelectedSubtitleLanguage(FALLBACK_SUBTITLE_LANGUAGE)
        }
    }

    fun setSubtitleLocales(subtitles: List<VideoSubtitle>) {
        // Replaces the list rather than adding to it, and keeps the subtitles' order.
        subtitleLocales = subtitles.map { it.locale } as MutableList<String>
    }

    /**
     * Null until setSubtitleLocales has been called, and also when the last list given was empty.
     */
    fun getSubtitleDefaultLocale(): String? = subtitleLocales.firstOrNull()

    data class SubtitleState(
        val currentSubtitleLanguage: String? = null,
        val isCaptioningEnabled: Boolean = false,
        val isLiveCaptionOn: Boolean = false,
        val isDefaultEnabled: Boolean = true
    )

    companion object {
        private const val IS_CAPTIONS_ENABLED = true
        private const val LATEST_LIVE_CAPTION_STATE = "LATEST_LIVE_CAPTION_STATE"
        private const val LATEST_SELECTED_SUBTITLE_LANGUAGE = "LATEST_SELECTED_SUBTITLE_LANGUAGE"
        private const val DEFAULT_SUBTITLE_LANGUAGE = "en"
        private const val FALLBACK_SUBTITLE_LANGUAGE = "default"
    }
}
