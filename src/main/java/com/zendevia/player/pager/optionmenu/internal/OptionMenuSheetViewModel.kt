/*
 * Backs an options sheet shown over one feed element: it works out once which controls to show
 * (caption, share, subtitles, live captions, logo) and publishes them as a fixed UiState. It
 * pauses the current player when it is created and resumes it in onCleared, so the sheet's
 * lifetime brackets a pause. The view sends UiEvents to onUiEvent, which updates the shared
 * SubtitleHelper and the current player, changes menu items in place, and answers with one-shot
 * UiActions that either close the sheet, open a URL or show a list of items for a menu screen.
 */
package com.zendevia.player.pager.optionmenu.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType.LIVE_CAPTION
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType.LIVE_CAPTION_OPTION
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType.SUBTITLE
import com.zendevia.player.pager.optionmenu.internal.OptionMenuScreenType.MENUS
import com.zendevia.player.pager.optionmenu.internal.OptionMenuScreenType.SUBTITLE_DETAILS
import com.zendevia.utility.SingleEventFlow
import com.zendevia.viewoptions.LogoConfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The unmarked parameters are read only in init to build the initial state, while brandUrl and the
 * collaborators stay as properties for event handling.
 */
internal class OptionMenuSheetViewModel(
    feedElement: FeedElement,
    showFireworkLogo: Boolean,
    showShareButton: Boolean,
    showCaption: Boolean,
    logoConfig: LogoConfig,
    private val brandUrl: String,
    private val shareCurrentContentUseCase: ShareCurrentContentUseCase,
    private val playerOrchestrator: PlayerOrchestrator,
    private val subtitleHelper: SubtitleHelper,
    private val pipObservable: PipObservable,
    private val showSubtitle: Boolean
) : ViewModel() {

    /**
     * Nothing in this class writes a new value to the state flow after init, so these flags stay
     * as first computed while the view model lives.
     */
    data class UiState(
        val caption: String,
        val isCaptionVisible: Boolean,
        val shareUrl: String,
        val isPoweredByVisible: Boolean,
        val isShareButtonVisible: Boolean,
        val isSubtitleButtonVisible: Boolean,
        val isLiveCaption: Boolean,
        val isLogoVisible: Boolean,
        val logoUrl: String
    )

    /**
     * The singleton events carry no data, while the data-class events carry the view's choice or
     * the item lists that the menu starts from.
     */
    interface UiEvent {
        object OnBrandingLogoClicked : UiEvent
        object OnEmptyAreaClicked : UiEvent
        object OnShareButtonClicked : UiEvent
        object OnSubtitleSelectionClicked : UiEvent
        object OnSubtitleDefaultClicked : UiEvent
        data class OnLiveCaptionOptionChanged(val isVisible: Boolean) : UiEvent
        data class OnSubtitleVisibilityChanged(val isVisible: Boolean) : UiEvent
        data class OnSubtitleLanguageChanged(val language: String) : UiEvent
        data class OnOptionMenuClicked(
            val optionMenuItems: List<OptionMenuSelectionItem>,
            val subtitleItems: List<OptionMenuSelectionItem>
        ) : UiEvent

        data class OnBackButtonClicked(val screenType: OptionMenuScreenType) : UiEvent
    }

    /**
     * MenuSelection holds the view model's own mutable lists rather than copies, so later in-place
     * changes to items are visible through an action already emitted.
     */
    interface UiAction {
        object Close : UiAction
        data class OpenUrl(val shareUrl: String) : UiAction
        data class MenuSelection(
            val items: List<OptionMenuSelectionItem>,
            val nextScreen: OptionMenuScreenType
        ) : UiAction
    }

    /**
     * One-shot actions such as Close go out through this flow, apart from the state flow, so that
     * a new collector does not replay them as it would a state.
     */
    private val _uiActionsFlow = SingleEventFlow<UiAction>()
    val uiActionsFlow: SharedFlow<UiAction> get() = _uiActionsFlow

    /**
     * Both lists start empty and are filled from OnOptionMenuClicked, after which the update
     * helpers change their items' fields directly.
     */
    private var optionMenuItems: MutableList<OptionMenuSelectionItem> = mutableListOf()
    private var subtitleSelectionsItems: MutableList<OptionMenuSelectionItem> = mutableListOf()

    private val _uiStatesFlow: MutableStateFlow<UiState>
    val uiStatesFlow: StateFlow<UiState> get() = _uiStatesFlow

    init {
        // Agora livestreams that are not replays show live captions
        val isLiveCaption = feedElement is Streamable &&
            feedElement.providerInfo.name == LivestreamProvider.AGORA &&
            feedElement.status != LivestreamStatus.REPLAY

        // A Video with an empty subtitle list gets no button whatever showSubtitle says. A
        // non-replay Agora livestream with no subtitles still gets one when showSubtitle is true.
        // The when has no else branch, so as an expression it compiles only if these four types
        // cover every FeedElement.
        val showSubtitleButton = when (feedElement) {
            is Video -> !(feedElement as Video).videoSubtitles.isEmpty() && showSubtitle
            is Livestream -> {
                (isLiveCaption || (feedElement as Livestream).videoSubtitles.isNotEmpty()) && showSubtitle
            }

            is ShowroomLivestream -> {
                (isLiveCaption || (feedElement as ShowroomLivestream).videoSubtitles.isNotEmpty()) && showSubtitle
            }

            is BetweenVideoAd -> false
        }

        val feedElementLogo = feedElement.logo

        // The arguments are positional in UiState's field order. A missing shareUrl or logo
        // becomes an empty string, and the logo is shown only when the element has one and
        // logoConfig allows it.
        _uiStatesFlow = MutableStateFlow(
            UiState(
                feedElement.caption,
                showCaption,
                feedElement.shareUrl ?: "",
                showFireworkLogo,
                showShareButton,
                showSubtitleButton,
                isLiveCaption,
                feedElementLogo != null && logoConfig.showLogo,
                feedElementLogo ?: ""
            )
        )

        // The element's subtitle locales are handed to the helper before the player is paused, so
        // later language lookups use this element's list.
        saveSubtitleList(feedElement)
        pauseCurrentPlayer()

        // Close the sheet once the player enters picture-in-picture mode
        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow.collectLatest { isInPipMode ->
                if (isInPipMode) {
                    _uiActionsFlow.tryEmit(UiAction.Close)
                }
            }
        }
    }

    /**
     * This undoes the pause from init, resuming whichever player is current at the moment the view
     * model is cleared.
     */
    override fun onCleared() {
        playCurrentPlayer()
        super.onCleared()
    }

    /**
     * Every branch except share either emits an action or mutates state and then re-emits the main
     * menu list, so the view redraws from the changed items.
     */
    fun onUiEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is UiEvent.OnOptionMenuClicked -> {
                optionMenuItems.addAll(uiEvent.optionMenuItems)
                subtitleSelectionsItems.addAll(uiEvent.subtitleItems)

                // Before the main menu is shown, its items are synced with the helper:
                // live-caption flags for live-caption elements, otherwise the subtitle language
                // and default flag. Nothing is synced when the subtitle button is hidden.
                if (uiStatesFlow.value.isSubtitleButtonVisible) {
                    if (uiStatesFlow.value.isLiveCaption) {
                        updateCurrentLiveCaptionState()
                    } else {
                        updateCurrentSelectedLanguage()
                    }
                }
                _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
            }

            UiEvent.OnShareButtonClicked -> shareCurrentContentUseCase.invoke()

            UiEvent.OnBrandingLogoClicked -> _uiActionsFlow.tryEmit(UiAction.OpenUrl(brandUrl))

            UiEvent.OnEmptyAreaClicked -> {
                _uiActionsFlow.tryEmit(UiAction.Close)
            }

            is UiEvent.OnSubtitleSelectionClicked -> {
                _uiActionsFlow.tryEmit(
                    UiAction.MenuSelection(subtitleSelectionsItems, SUBTITLE_DETAILS)
                )
            }

            is UiEvent.OnLiveCaptionOptionChanged -> {
                // The new setting is written to the helper first and then read back into the
                // items, so the menu shows what the helper holds.
                changeLiveCaptionVisibility(uiEvent.isVisible)
                _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
            }

            is UiEvent.OnSubtitleDefaultClicked -> {
                // The subtitle items are marked default and the helper is told to use the default
                // language, then subtitles are made visible on the current player.
                updateSubtitleDefaultState(true)
                changeSubtitleVisibility(true)
                _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
            }

            is UiEvent.OnSubtitleLanguageChanged -> {
                // The default flag is cleared before changeSubtitleLanguage, which copies the
                // helper's isDefaultEnabled value into the subtitle item.
                subtitleHelper.setDefaultSubtitleLanguage(false)
                changeSubtitleLanguage(uiEvent.language)
                changeSubtitleVisibility(true)
                _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
            }

            is UiEvent.OnSubtitleVisibilityChanged -> {
                subtitleHelper.setDefaultSubtitleLanguage(false)
                // An empty language is passed to the player and the helper, and
                // updateCurrentSelectedLanguage treats it as absent, so it reads the language back
                // from the helper instead.
                changeSubtitleLanguage("")
                changeSubtitleVisibility(uiEvent.isVisible)
                _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
            }

            is UiEvent.OnBackButtonClicked -> {
                // Back from the subtitle details screen returns to the main menu, while back from
                // any other screen closes the sheet.
                if (uiEvent.screenType == SUBTITLE_DETAILS) {
                    _uiActionsFlow.tryEmit(UiAction.MenuSelection(optionMenuItems, MENUS))
                } else {
                    _uiActionsFlow.tryEmit(UiAction.Close)
                }
            }
        }
    }

    private fun saveSubtitleList(feedElement: FeedElement) {
        // Video and livestream elements pass their subtitle locales; ads have none, so the
        // helper gets an empty list for them.
        val currentSubtitleList = when (feedElement) {
            is Video -> feedElement.videoSubtitles
            is Livestream -> feedElement.videoSubtitles
            is ShowroomLivestream -> feedElement.videoSubtitles
            is BetweenVideoAd -> emptyList()
        }
        subtitleHelper.setSubtitleLocales(currentSubtitleList)
    }

    /**
     * The state is written to the helper and then re-read, so the items reflect the helper's value
     * rather than the argument.
     */
    private fun changeLiveCaptionVisibility(isVisible: Boolean) {
        subtitleHelper.setCurrentLiveCaptionState(isVisible)
        updateCurrentLiveCaptionState()
    }

    /**
     * The single helper value is mirrored into both lists: LIVE_CAPTION items in the main menu and
     * LIVE_CAPTION_OPTION items in the subtitle list.
     */
    private fun updateCurrentLiveCaptionState() {
        val liveCaptionState = subtitleHelper.getLiveCaptionState()

        optionMenuItems.forEach {
            if (it.type == LIVE_CAPTION) {
                it.isEnabled = liveCaptionState
            }
        }
        subtitleSelectionsItems.forEach {
            if (it.type == LIVE_CAPTION_OPTION) {
                it.isEnabled = liveCaptionState
            }
        }
    }

    private fun changeSubtitleVisibility(isVisible: Boolean) {
        playerOrchestrator.currentPlayer?.changeSubtitleVisibility(isVisible)
    }

    private fun changeSubtitleLanguage(language: String) {
        playerOrchestrator.currentPlayer?.changeSubtitleLanguage(language)
        subtitleHelper.setCurrentSubtitleLanguage(language)
        updateCurrentSelectedLanguage(language)
    }

    /**
     * With a null or empty argument, as in the call from OnOptionMenuClicked, the language comes
     * from the helper. A non-empty argument is used as given.
     */
    private fun updateCurrentSelectedLanguage(language: String? = null) {
        val currentLanguage =
            if (language.isNullOrEmpty())
                getCurrentSubtitleLanguage() else language

        optionMenuItems.forEach {
            if (it.type == SUBTITLE) {
                // A null language from the helper is stored as an empty string, and each SUBTITLE
                // item also takes the helper's current default flag.
                it.language = currentLanguage ?: ""
                it.isDefault = subtitleHelper.getSubtitleStateFlow().value.isDefaultEnabled
            }
        }
    }

    /**
     * The items are updated locally before the helper is told, and the helper's value is not read
     * back here.
     */
    private fun updateSubtitleDefaultState(isDefault: Boolean) {
        optionMenuItems.forEach {
            if (it.type == SUBTITLE) {
                it.isDefault = isDefault
            }
        }
        subtitleHelper.setDefaultSubtitleLanguage(true)
    }

    /**
     * Both calls do nothing when the orchestrator has no current player, so a pause and its
     * matching resume may reach different players or none.
     */
    private fun pauseCurrentPlayer() {
        playerOrchestrator.currentPlayer?.pause()
    }

    private fun playCurrentPlayer() {
        playerOrchestrator.currentPlayer?.resume()
    }

    private fun getCurrentSubtitleLanguage(): String? {
        return subtitleHelper.getCurrentSubtitleLanguage()
    }
}
