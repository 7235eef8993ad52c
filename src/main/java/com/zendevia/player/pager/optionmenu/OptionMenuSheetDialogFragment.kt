/*
 * Shows the "more options" sheet for one feed element as a translucent dialog and keeps its view
 * in step with OptionMenuSheetViewModel. The fragment reads the feed element, player mode and
 * flags from its arguments and builds the view model through the DI factory. It then collects two
 * flows: state updates set the caption, logo and branding views and rebuild the share and subtitle
 * menu lists, and one-shot actions open URLs, dismiss the sheet or load a menu screen into the
 * adapter. Adapter callbacks and button clicks go back to the view model as UiEvents.
 */
package com.zendevia.player.pager.optionmenu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.PlayerMode
import com.zendevia.common.dpToPx
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.openUrl
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.common.widget.Shape
import com.zendevia.di.android.ScopeAwareDialogFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.player.common.Resources2 as CommonR
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.databinding.FwPlayerPagerFragmentOptionMenuSheetBinding
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSelectionItem
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import com.zendevia.uikit.R
import com.zendevia.utility.setOnSingleClick
import com.zendevia.viewoptions.PlayerOption
import android.graphics.drawable.GradientDrawable as ClearSignal
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Serves as the adapter's item-click listener, so every menu tap arrives here and is passed on to
 * the view model as a UiEvent.
 */
internal class OptionMenuSheetDialogFragment : ScopeAwareDialogFragment(), OptionMenuAdapter.OnMoreOptionItemClickListener {
    private var _binding: FwPlayerPagerFragmentOptionMenuSheetBinding? = null
    /**
     * Holds a value only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException, so code that runs late must stay tied to the view lifecycle.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: OptionMenuSheetViewModel
    /**
     * Set from the arguments in onViewCreated and read in onResume, so focus is requested again on
     * every resume while the flag is true.
     */
    private var requestAccessibilityFocus: Boolean = false

    override val scope: DiScope = shareDialogFragmentScope
    private val localeProvider by lazyInject<LocaleProvider>()
    private val playerOption by lazyInject<PlayerOption>()

    /**
     * Built on first access, after the injected locale and player options can be resolved. It
     * receives this fragment as its click listener.
     */
    private val adapter: OptionMenuAdapter by lazy {
        OptionMenuAdapter(
            localeProvider.locale, this, playerOption.actionButtonOption
        )
    }
    private val moreOptionsViewHelper: MoreOptionsViewHelper by lazyInject()
    private val imageLoader: ImageLoader by lazyInject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a translucent theme without a title, so the layout draws its own backdrop and a tap
        // on the root counts as an empty-area click.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FwPlayerPagerFragmentOptionMenuSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        // Tells the shared helper that the menu is hidden, pairing with the visible = true call in
        // onViewCreated.
        moreOptionsViewHelper.onMoreOptionsVisibilityChanged(isVisible = false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setImportantForAccessibility(binding.root, 2)
        moreOptionsViewHelper.onMoreOptionsVisibilityChanged(isVisible = true)

        // On API 33 and above the typed getSerializable is used, and older versions use the
        // untyped call. A missing argument throws IllegalArgumentException, and a value that is
        // not a FeedElement fails at the final cast.
        val feedElement = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getSerializable(FEED_ELEMENT_ARG, Serializable::class.java)
        else
            arguments?.getSerializable(FEED_ELEMENT_ARG) as? Serializable)
            ?: throw IllegalArgumentException("Cannot proceed without feed element!")) as FeedElement
        requestAccessibilityFocus = arguments?.getBoolean(REQUEST_ACCESSIBILITY_FOCUS_ARG, false) ?: false

        val playerMode = ((if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            arguments?.getSerializable(PLAYER_MODE_ARG, Serializable::class.java)
        else
            arguments?.getSerializable(PLAYER_MODE_ARG) as? Serializable)
            ?: throw IllegalArgumentException("Cannot proceed without player mode!")) as PlayerMode

        // In fit mode the container clips to its rounded background outline. In every other mode
        // it uses the full-bleed background and expands to full screen.
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.container.setBackgroundResource(R.drawable.fw__bg_player_share_sheet_fit_mode)
            binding.container.clipToOutline = true
        } else {
            binding.container.setBackgroundResource(R.drawable.fw__bg_player_share_sheet_fullbleed)
            binding.container.makeFullScreen()
        }

        val fireworkLogoUrl =
            getString(CommonR.string.fw_player_common__firework_branding_logo_url)
        // The feed element and the branding logo URL are handed to the view-model factory in this
        // order as its construction parameters.
        val holder = ParametersHolder(
            listOf(
                DiParameter(feedElement),
                DiParameter(fireworkLogoUrl),
            )
        )
        val keyModel = createKey("", OptionMenuSheetViewModel::class.java)
        val factory = summonFactory(keyModel, holder) as ViewModelProvider.Factory
        // The view model is stored in this fragment's ViewModelStore under a key derived from this
        // scope's id. Because of this, viewModel is assigned before either observer starts or any
        // click can reach it.
        viewModel = ViewModelProvider(
            this,
            factory
        ).get(
            keyModel.getViewModelKey(scope.scopeId),
            OptionMenuSheetViewModel::class.java
        )

        binding.moreOptionsContainer.menuRecyclerView.adapter = adapter
        // Both collectors run in the view lifecycle scope. They stop when the view is destroyed,
        // before binding becomes null.
        observeUiActionFlow()
        observeUiStateFlow(feedElement)

        binding.ivPoweredBy.setOnSingleClick {
            viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnBrandingLogoClicked)
        }
        binding.btnBack.setOnSingleClick {
            // Passes the adapter's current screen type, so the view model can choose between
            // stepping back a screen and closing.
            viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnBackButtonClicked(adapter.optionMenuScreenType))
        }
        binding.root.setOnSingleClick {
            viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnEmptyAreaClicked)
        }
    }

    /**
     * Turns the current state into two lists for the view model: the main menu (share, then
     * subtitle or live caption) and the subtitle submenu. With live captions the submenu holds
     * only LIVE_CAPTION_OPTION. Otherwise it holds DEFAULT, one LANGUAGE item per track, then OFF.
     * For example, a Video with two subtitle tracks gives a four-item submenu, and a
     * BetweenVideoAd gives DEFAULT and OFF only. The submenu is built even when the subtitle
     * button is hidden.
     */
    private fun buildOptionMenu(uiState: OptionMenuSheetViewModel.UiState, feedElement: FeedElement) {
        val mainMenuList = mutableListOf<OptionMenuSelectionItem>()
        val subtitleMenuList = mutableListOf<OptionMenuSelectionItem>()

        if (uiState.isShareButtonVisible) {
            mainMenuList.add(
                OptionMenuSelectionItem(
                    type = MoreOptionsType.SHARE,
                )
            )
        }

        if (uiState.isLiveCaption) {
            if (uiState.isSubtitleButtonVisible) {
                mainMenuList.add(
                    OptionMenuSelectionItem(
                        type = MoreOptionsType.LIVE_CAPTION,
                    )
                )
            }
            subtitleMenuList.add(
                OptionMenuSelectionItem(
                    type = MoreOptionsType.LIVE_CAPTION_OPTION,
                )
            )
        } else {
            if (uiState.isSubtitleButtonVisible) {
                mainMenuList.add(
                    OptionMenuSelectionItem(
                        type = MoreOptionsType.SUBTITLE,
                    ),
                )
            }
            // The when has no else branch, so a new FeedElement subtype needs its own case here
            // before this compiles.
            val subtitleTracks: List<VideoSubtitle> = when (feedElement) {
                is Video -> feedElement.videoSubtitles
                is Livestream -> feedElement.videoSubtitles
                is ShowroomLivestream -> feedElement.videoSubtitles
                is BetweenVideoAd -> emptyList()
            }
            subtitleMenuList.add(
                OptionMenuSelectionItem(
                    type = MoreOptionsType.DEFAULT,
                )
            )
            subtitleTracks.forEach { subtitle ->
                subtitleMenuList.add(
                    OptionMenuSelectionItem(
                        type = MoreOptionsType.LANGUAGE,
                        language = subtitle.locale
                    )
                )
            }
            subtitleMenuList.add(
                OptionMenuSelectionItem(
                    type = MoreOptionsType.OFF,
                )
            )
        }

        // This is sent on every state emission, so the view model always receives lists that match
        // the latest state.
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnOptionMenuClicked(mainMenuList, subtitleMenuList))
    }

    private fun observeUiActionFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionsFlow.collect { uiAction ->
                when (uiAction) {
                    is OptionMenuSheetViewModel.UiAction.OpenUrl -> requireActivity().openUrl(uiAction.shareUrl)
                    is OptionMenuSheetViewModel.UiAction.Close -> dismiss()
                    is OptionMenuSheetViewModel.UiAction.MenuSelection -> {
                        // The item count drives the divider, the card shape and the cancel
                        // styling. All three are reapplied on every screen change so they match
                        // the new list.
                        adapter.setData(uiAction.items, uiAction.nextScreen)
                        recyclerViewDecorator(uiAction.items.size)
                        menuCardBackground(uiAction.items.size)
                        cancelButtonStyle()
                    }
                }
            }
        }
    }

    private fun observeUiStateFlow(feedElement: FeedElement) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect { uiState ->
                binding.tvCaption.text = uiState.caption
                binding.tvCaption.isVisible = uiState.isCaptionVisible

                // The options container is hidden only when both the share and subtitle buttons
                // are hidden.
                binding.moreOptionsContainer.root.isVisible = uiState.isShareButtonVisible || uiState.isSubtitleButtonVisible

                binding.ivPoweredBy.isVisible = uiState.isPoweredByVisible

                buildOptionMenu(uiState, feedElement)

                // The logo view is made visible here, but showLogo may hide it again in favour of
                // the badge variant.
                if (uiState.isLogoVisible) {
                    binding.imgLogo.isVisible = true
                    showLogo(uiState.logoUrl)
                } else {
                    binding.imgLogo.isVisible = false
                }
            }
        }
    }

    override fun onShareItemClick() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnShareButtonClicked)
    }

    override fun onSubtitleItemClick() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleSelectionClicked)
    }

    override fun onSubtitleChangeLanguage(language: String) {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleLanguageChanged(language))
    }

    override fun onSubtitleOff() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleVisibilityChanged(false))
    }

    override fun onSubtitleDefault() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleDefaultClicked)
    }

    override fun onLiveCaptionOptionChanged(isVisible: Boolean) {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnLiveCaptionOptionChanged(isVisible))
    }

    /**
     * Uses the configured action-button colour, or gray when none is set. A single item (or none)
     * may be drawn as an oval when the configured shape is oval. Two or more items always get
     * rounded corners, since an oval cannot frame a list.
     */
    private fun menuCardBackground(size: Int) {
        val colorInt = playerOption.actionButtonOption?.actionButton?.backgroundColor ?: ContextCompat.getColor(requireContext(), R.color.fw__gray)
        val background = ClearSignal().apply {
            color = ColorStateList.valueOf(colorInt)
            if (size <= 1) {
                if (playerOption.actionButtonOption?.actionButton?.shape == Shape.SHAPE_OVAL) {
                    shape = ClearSignal.OVAL
                } else {
                    setCornerRadius(resources.getDimension(com.zendevia.player.pager.R.dimen.fw_player_pager__option_menu_button_radius))
                }
            } else {
                setCornerRadius(resources.getDimension(com.zendevia.player.pager.R.dimen.fw_player_pager__option_menu_button_radius))
            }
        }
        binding.moreOptionsContainer.menuCard.background = background
    }

    /**
     * Styles the back/cancel button from the cancel-button options. An oval shape replaces corner
     * rounding. The text colour changes only when one is configured, and otherwise the layout's
     * colour remains.
     */
    private fun cancelButtonStyle() {
        val colorInt = playerOption.actionButtonOption?.cancelButton?.backgroundColor ?: ContextCompat.getColor(requireContext(), R.color.fw__gray)
        val shape = playerOption.actionButtonOption?.cancelButton?.shape
        val textColor = playerOption.actionButtonOption?.cancelButton?.textColor
        val background = ClearSignal().apply {
            color = ColorStateList.valueOf(colorInt)
            if (shape == Shape.SHAPE_OVAL) {
                this.shape = ClearSignal.OVAL
            } else {
                setCornerRadius(resources.getDimension(com.zendevia.player.pager.R.dimen.fw_player_pager__option_menu_button_radius))
            }
        }
        binding.btnBack.background = background

        textColor?.let { color ->
            binding.btnBack.setTextColor(color)
        }
    }

    private fun recyclerViewDecorator(size: Int) {
        val recyclerView = binding.moreOptionsContainer.menuRecyclerView
        // Walks the decorations from the end, so removing one does not shift the indices still to
        // be checked. Only this class's dividers are removed, which stops repeated screen changes
        // from stacking dividers.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            if (recyclerView.getItemDecorationAt(i) is OptionMenuDividerItemDecoration) {
                recyclerView.removeItemDecorationAt(i)
            }
        }
        // A divider is only added for two or more items. For example, with three items, lines are
        // drawn under the first two rows and not under the last.
        if (size > 1) {
            val optionMenuDivider = OptionMenuDividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
            // A configured dividing-line colour becomes a 1dp rectangle. Otherwise the packaged
            // divider drawable is used. If that also resolves to null, the parent class's default
            // drawable is kept.
            val dividerDrawable = playerOption.actionButtonOption?.actionButton?.dividingLineColor?.let { color ->
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(color)
                    setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1f.dpToPx(requireContext()))
                }
            } ?: ContextCompat.getDrawable(
                requireContext(),
                com.zendevia.player.pager.R.drawable.fw_player_pager_recycler_view_divider
            )

            dividerDrawable?.let { drawable ->
                optionMenuDivider.setDrawable(drawable)
            }

            binding.moreOptionsContainer.menuRecyclerView.addItemDecoration(
                optionMenuDivider
            )
        }
    }

    private fun showLogo(feedElementLogoUrl: String?) {
        // The live-badge flag comes straight from the arguments on every call. It selects which of
        // the two logo views is shown and loaded.
        val showLiveBadge = arguments?.getBoolean(SHOW_LIVE_BADGE, false) ?: false
        binding.imgLogo.isVisible = !showLiveBadge
        binding.imgLogoWithBadge.isVisible = showLiveBadge

        if (showLiveBadge) {
            binding.imgLogoWithBadge.bind(imageLoader, feedElementLogoUrl)
        } else {
            showLogoImage(feedElementLogoUrl)
        }
    }

    private fun showLogoImage(feedElementLogoUrl: String?) {
        val imageLoaderConfig = ImageLoaderConfig.Builder()
            .imageViewShape(ImageViewShape.Circular(true))
            .build()

        // A null URL is passed as an empty string, and the image is cropped to a circle.
        imageLoader.load(
            imageUrl = feedElementLogoUrl.orEmpty(),
            imageView = binding.imgLogo,
            imageLoaderConfig = imageLoaderConfig
        )
    }

    override fun onResume() {
        super.onResume()
        if (requestAccessibilityFocus) {
            // Moves screen-reader focus to the caption when the sheet was opened with the focus
            // flag.
            binding.tvCaption.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    companion object {
        private const val FEED_ELEMENT_ARG = "feed_element_arg"
        private const val PLAYER_MODE_ARG = "player_mode_arg"
        private const val REQUEST_ACCESSIBILITY_FOCUS_ARG = "request_accessibility_focus_arg"
        private const val SHOW_LIVE_BADGE = "show_live_badge"

        /**
         * Packs every input into the arguments bundle, so the fragment can be rebuilt from its
         * arguments after recreation. The parent scope id is stored under a literal key rather
         * than one of the constants below.
         */
        fun newInstance(
            parentScopeId: String,
            feedElement: FeedElement,
            playerMode: PlayerMode,
            requestAccessibilityFocus: Boolean = false,
            showLiveBadge: Boolean
        ) = OptionMenuSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                putSerializable(FEED_ELEMENT_ARG, feedElement)
                putSerializable(PLAYER_MODE_ARG, playerMode)
                putSerializable(REQUEST_ACCESSIBILITY_FOCUS_ARG, requestAccessibilityFocus)
                putBoolean(SHOW_LIVE_BADGE, showLiveBadge)
            }
        }
    }

    /**
     * Replaces DividerItemDecoration's drawing so no line is drawn under the last adapter item.
     * getItemOffsets is not overridden, so row spacing still comes from the parent class.
     */
    internal class OptionMenuDividerItemDecoration(context: Context, orientation: Int) :
        DividerItemDecoration(context, orientation) {
        /**
         * The line thickness is fixed at 1dp in pixels whatever the drawable's intrinsic height.
         * For example, at a density where 1dp is 3px, a child whose bottom is 100 with no margin
         * gets a line from 100 to 103.
         */
        private val dividerHeight: Int = 1f.dpToPx(context)
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            // Nothing is drawn while the RecyclerView has no adapter, because the last position
            // cannot be known.
            val itemCount = parent.adapter?.itemCount ?: return

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                // Skip last item
                if (position < itemCount - 1) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The line spans the parent's width inside its horizontal padding and starts
                    // just below the child's bottom margin.
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + dividerHeight
                    drawable?.setBounds(left, top, right, bottom)
                    drawable?.draw(c)
                }
            }
        }
    }
}
