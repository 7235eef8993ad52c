/*
 * A FrameLayout that hosts an inline story player. The init block builds a DI scope from the
 * hosting activity and inflates the layout. init then creates a main-thread coroutine scope,
 * rebuilds the scope under a fresh instance id, injects shared collaborators and wires flows for
 * picture-in-picture, the more-options sheet and view-model state, before asking
 * StoryBlockViewModel to load the feed. Each PlayerPagerReadyEvent rebuilds the pager and restarts
 * a collector that routes shared-player actions to the fullscreen activity, the option menu
 * fragment or client listeners. destroy cancels the coroutines and either hands the scope to the
 * parent holder while fullscreen is open or unbinds it.
 */
package com.zendevia.storyblock

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.getActivity
import com.zendevia.common.currentLocale
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.locale.LocaleController
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.functions.inject
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.PlayerPagerFragment
import com.zendevia.player.pager.PlayerPagerView
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.storyblock.databinding.FwStoryBlockStoryblockViewBinding
import com.zendevia.storyblock.internal.LoaderHiddenEvent
import com.zendevia.storyblock.internal.LoaderShownEvent
import com.zendevia.storyblock.internal.PlayerPagerReadyEvent
import com.zendevia.storyblock.internal.EndOfFeedState
import com.zendevia.storyblock.internal.FeedLoadedEvent
import com.zendevia.storyblock.internal.FeedLoadingEvent
import com.zendevia.storyblock.internal.StoryBlockViewModel
import com.zendevia.storyblock.internal.StoryBlockScopeDefinition
import com.zendevia.storyblock.internal.log.StoryBlockLogger
import com.zendevia.viewoptions.ViewOptions
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The entrypoint for the Storyblock.
 * @property playerMode Contains the mode of the player.
 * @property uiScope Contains the CoroutineScope for the UI.
 * @property sharedViewModel Contains the shared ViewModel for the UI.
 * @property embedInstanceId Contains the id of the embed view.
 * @property binding Contains the view binding.
 * @property playerPagerView Contains the player pager view.
 * @property viewOptions Contains the view options of the embed view.
 * @property fragmentManager Contains the fragment manager of the embed view.
 * @property lifecycleOwner Contains the lifecycle owner of the embed view.
 * @property scope Contains the scope where all dependencies of the embed view are compiled in.
 * @property clientErrorObservable Contains the error observer of the embed view.
 * @property viewModel Contains the view model of the embed view.
 * @property isInitialized Contains the initialization status of the embed view.
 * @property isDestroyed Contains the destroyed status of the embed view.
 * @property errorListener Contains the error observer of the embed view.
 * @property pauseWhenNotVisible Defines whether the player should stop on viewport leave and resume on viewport enter
 */
class FwStoryBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    /**
     * Returned as the ViewScopeComponent's view; initInternal searches from it for the nearest
     * ViewModelStoreOwner.
     */
    override val view: View = this
    private lateinit var parentScopeHolder: ParentScopeHolder
    private lateinit var fullscreenStateHolder: FullscreenStateHolder
    private lateinit var uiScope: CoroutineScope
    /**
     * Random per construction and regenerated on every initInternal; it keys the scope definition,
     * the PiP ownership check, the fullscreen state lookup, the fullscreen intent and feedId.
     */
    internal var embedInstanceId: String = UUID.randomUUID().toString()
    /**
     * Only the default passed to the init block's scope definition; initInternal replaces it with
     * the caller's options.
     */
    private var viewOptions: ViewOptions = ViewOptions.Builder().build()
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * First assigned in the init block, then reassigned in initInternal from a definition carrying
     * the new instance id and options.
     */
    override var scope: DiScope
    private lateinit var fragmentManager: FragmentManager
    private val playerOrchestrator: PlayerOrchestrator by lazyInject()

    private lateinit var viewModel: StoryBlockViewModel
    /**
     * Set to true only at the end of a successful init, and cleared only by a destroy that reaches
     * the full teardown.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Cleared at the start of every init that passes the SDK check, so a destroyed view can be
     * initialized again.
     */
    private val isDestroyed = AtomicBoolean(false)
    internal val binding: FwStoryBlockStoryblockViewBinding
    /**
     * Stays null until the first PlayerPagerReadyEvent adds a pager; kept so
     * removeCurrentPlayerPagerView can destroy it.
     */
    private var playerPagerView: PlayerPagerView? = null
    private val moreOptionsViewHelper: MoreOptionsViewHelper by lazyInject()
    private val playerFeedElementRepository: PlayerFeedElementRepository by lazyInject()

    internal val pipObservable: PipObservable by lazyInject()

    private val playerMode: PlayerMode by lazyInject()
    private val audioStateObservable: AudioStateObservable by lazyInject()

    /*
    * User-provided listener for FwError
    */
    private var errorListener: FwErrorListener? = null
    /**
     * Assigned only in initInternal, so setOnErrorListener and removeOnErrorListener need init to
     * have run first.
     */
    private lateinit var clientErrorObservable: FwErrorObservable

    /*
    * User-provided listener for shopping overlay state changes
    */
    private var shoppingOverlayListener: StoryBlockShoppingOverlayListener? = null

    private var feedLoadListener: FeedLoadListener? = null

    /**
     * When true, window attach and detach are forwarded as viewport enter and leave.
     */
    private var pauseWhenNotVisible: Boolean = DEFAULT_PAUSE_WHEN_NOT_VISIBLE

    internal lateinit var sharedViewModel: PlayerSharedViewModel
    /**
     * Holds the running subscribeToSharedActions collector, so a later pager-ready event can
     * cancel it before starting a new one.
     */
    private var sharedActionsJob: Job? = null

    private val localeController: LocaleController by lazyInject()
    private val logger: StoryBlockLogger by lazyInject()

    /**
     * The !! throws if no activity is found from this view's context, so the view must be created
     * inside an activity.
     */
    init {
        val activity = getActivity()!!

        val storyBlockScopeDefinition = StoryBlockScopeDefinition(
            activity = activity,
            embedInstanceId = embedInstanceId,
            viewOptions = viewOptions,
        )
        // The scope must exist before anything is injected; initInternal later replaces it.
        scope = scope(storyBlockScopeDefinition)
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = FwStoryBlockStoryblockViewBinding.inflate(inflater, this, true)
    }

    /**
     * Adds [PlayerPagerView] to the view hierarchy.
     */
    private fun addCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        // The pager is bound to the current scope id and opens at the repository's playing index,
        // so a rebuilt pager resumes at the same element.
        val pagerView = PlayerPagerView(context).apply {
            // The pager starts at the element playing, and its close button does nothing inline.
            initialize(
                lifecycleOwner = lifecycleOwner,
                fragmentManager = fragmentManager,
                parentScopeId = this@FwStoryBlockView.scope.scopeId,
                selectedIndex = playerFeedElementRepository.playingFeedElementIndex,
                onCloseClicked = { },
            )
        }
        // Stored before it is added so a later removal can call destroy on it.
        playerPagerView = pagerView
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )

        binding.container.addView(playerPagerView, params)
    }

    internal fun applyRoundedCornersToPipCoverIfNeeded() {
        // FIT_MODE gets a drawable background; every other mode gets a plain color.
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.pipCover.background = ContextCompat.getDrawable(
                context,
                com.zendevia.uikit.R.drawable.fw__bg_pip_cover,
            )
        } else {
            binding.pipCover.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.zendevia.uikit.R.color.fw__bg_pip_cover_color,
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun blockGesturesWhenPipCoverShown() {
        // Returning true consumes every touch delivered to the cover. The listener is set again on
        // each PiP emission, whether or not the cover is visible.
        binding.pipCover.setOnTouchListener { _, _ -> true }
    }

    internal fun enableAccessibilityInPlayerPagerFragment(enable: Boolean) {
        // The safe cast gives null when no fragment has this tag or it is not a
        // PlayerPagerFragment, and the call then does nothing.
        val fragment = fragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) as? PlayerPagerFragment
        fragment?.enableAccessibility(enable)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initInternal(fragmentManager: FragmentManager, viewOptions: ViewOptions) {
        // The previous scope is unbound before a new one is created, so two scopes for this view
        // are never bound together.
        unbindDi()

        // A new id per init gives the new scope, its view-model key and the PiP ownership check a
        // fresh identity.
        embedInstanceId = UUID.randomUUID().toString()
        this.viewOptions = viewOptions

        val activity = getActivity()!!
        scope = scope(
            StoryBlockScopeDefinition(
                activity = activity,
                embedInstanceId = embedInstanceId,
                viewOptions = viewOptions,
            )
        )

        // Bound before any scope.inject below, so those lookups resolve against the new scope.
        bindDi()
        // The locale controller is looked up through the bound scope's parent, the SDK's scope.
        currentLocale?.let {
            localeController.setLocale(it)
        }
        this.fragmentManager = fragmentManager

        /**
         * ErrorObservable
         */
        clientErrorObservable = scope.inject<FwErrorObservable>().value

        /**
         * Inject PlayerSharedViewModel
         */
        sharedViewModel = scope.inject<PlayerSharedViewModel>().value
        // Initialized before the collectors below start reading its actionFlow.
        sharedViewModel.init()

        /**
         * Inject ParentScopeHolder
         */
        parentScopeHolder = scope.inject<ParentScopeHolder>().value

        // destroy uses it to decide whether fullscreen still needs this scope.
        fullscreenStateHolder = scope.inject<FullscreenStateHolder>().value

        // The cover shows only when PiP is active and owned by this instance. For example, when
        // another story block with a different embedInstanceId enters PiP, this view hides its
        // cover and keeps playing.
        uiScope.launch {
            pipObservable.isInPipModeStateFlow.collect { isInPipMode ->
                val isInPipModeForStoryBlockView = isInPipMode &&
                    pipObservable.embedInstanceId == embedInstanceId
                if (isInPipModeForStoryBlockView) {
                    sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
                }
                binding.pipCover.isVisible = isInPipModeForStoryBlockView

                blockGesturesWhenPipCoverShown()
                applyRoundedCornersToPipCoverIfNeeded()
            }
        }

        // When a new video starts while this instance owns PiP, the player is paused again, so the
        // inline view stays paused under the cover.
        sharedViewModel.actionFlow
            .filterIsInstance<PlayerSharedViewModel.Action.NewVideoStartedPlaying>()
            .onEach {
                if (!pipObservable.isInPipMode(embedInstanceId)) return@onEach
                sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
            }
            .launchIn(uiScope)

        // Pager accessibility is turned off while the more-options sheet is visible and back on
        // when it closes.
        uiScope.launch {
            moreOptionsViewHelper.isMorOptionsVisibleFlow.collect { isMoreOptionsVisible ->
                enableAccessibilityInPlayerPagerFragment(enable = !isMoreOptionsVisible)
            }
        }

        /**
         * StoryBlock Setup
         */
        val viewModelKey = createKey("", StoryBlockViewModel::class.java)
        // The factory comes from the DI container for the view-model key, with empty parameters.
        val viewModelFactory = (summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory)
        // Throws IllegalArgumentException when no ViewModelStoreOwner is found above this view.
        val viewModelStoreOwner = view.findNearestViewModelStoreOwner()
            ?: throw java.lang.IllegalArgumentException("Cannot find ViewModelStoreOwner")
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner, viewModelFactory)
        // The store key is derived from the current scope id, which changes on every init.
        viewModel = viewModelProvider.get(
            viewModelKey.getViewModelKey(scope.scopeId),
            StoryBlockViewModel::class.java,
        )
        // Subscribing to state comes before the feed load is requested.
        subscribeToViewModelActions(fragmentManager)
        // loadFeed runs in viewModelScope, which destroy cancels.
        viewModel.viewModelScope.launch {
            viewModel.loadFeed()
        }
    }

    /**
     * Removes [PlayerPagerView] from the view hierarchy.
     */
    private fun removeCurrentPlayerPagerView() {
        // Destroying the pager before clearing the container releases it instead of only detaching
        // it; with no pager yet, only the container is emptied.
        playerPagerView?.destroy()
        binding.container.removeAllViews()
    }

    /**
     * Recreates [playerPagerView].
     */
    internal fun replaceCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        // Remove-then-add keeps at most one pager in the container.
        removeCurrentPlayerPagerView()
        addCurrentPlayerPagerView(fragmentManager)
    }

    private fun showOpenMoreDialog(fragment: OptionMenuSheetDialogFragment) {
        // Added without a tag into the container; commit is asynchronous, so the sheet appears
        // after the current frame's transactions run.
        fragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, null)
            .commit()
    }

    /**
     * Listen for actions in the shared ViewModel and send it to proper destination.
     * If clicked on Open More, the OptionMenu Fragment will be opened.
     * If clicked on Fullscreen / video view, the PlayerActivity will be opened.
     */
    internal suspend fun subscribeToSharedActions() {
        // Read once per collector and reused for every OpenMore event.
        val playerMode: PlayerMode = scope.inject<PlayerMode>().value
        // collect suspends until its coroutine is cancelled, either by a new pager-ready event
        // cancelling sharedActionsJob or by destroy cancelling uiScope.
        sharedViewModel.actionFlow.collect { event ->
            when (event) {
                // A failed feed load hides the loader and adds no pager.
                PlayerSharedViewModel.Action.VideoFeedLoadingFailed -> {
                    binding.loader.isVisible = false
                }

                is PlayerSharedViewModel.Action.OpenFullscreenStoryBlock,
                is PlayerSharedViewModel.Action.NotifyFullScreenClicked,
                -> {
                    // Both actions route to the same fullscreen launch, which carries the playing
                    // index.
                    openFullscreen()
                }

                is PlayerSharedViewModel.Action.OpenMore -> {
                    val openMoreFeedElement: FeedElement = event.feedElement

                    showOpenMoreDialog(
                        OptionMenuSheetDialogFragment.newInstance(
                            parentScopeId = this@FwStoryBlockView.scope.scopeId,
                            feedElement = event.feedElement,
                            playerMode = playerMode,
                            showLiveBadge = openMoreFeedElement is Streamable &&
                                openMoreFeedElement.status == LivestreamStatus.ACTIVE,
                        ),
                    )
                }

                is PlayerSharedViewModel.Action.ShoppingOpen -> {
                    // Client notifications only; when no listener is set, nothing happens.
                    shoppingOverlayListener?.onShoppingOverlayStateChanged(isOpen = true)
                }

                is PlayerSharedViewModel.Action.ShoppingClose -> {
                    shoppingOverlayListener?.onShoppingOverlayStateChanged(isOpen = false)
                }

                else -> {
                }
            }
        }
    }

    private fun subscribeToViewModelActions(fragmentManager: FragmentManager) {
        // Runs in uiScope, so destroy stops it together with the PiP and more-options collectors.
        uiScope.launch {
            viewModel.stateFlow.collect { event ->
                when (event) {
                    // subscribeToSharedActions suspends for as long as actionFlow keeps emitting.
                    // It runs in its own coroutine, replacing any earlier one, so later stateFlow
                    // events are still handled, and each further PlayerPagerReadyEvent rebuilds the pager.
                    PlayerPagerReadyEvent -> {
                        binding.loader.isVisible = false
                        replaceCurrentPlayerPagerView(fragmentManager)
                        sharedActionsJob?.cancel()
                        sharedActionsJob = uiScope.launch { subscribeToSharedActions() }
                    }
                    // Loading, loaded and end-of-feed states are passed to the optional listener
                    // as Loading, FeedLoaded and EmptyFeed.
                    FeedLoadingEvent -> feedLoadListener?.onFeedLoadStateChanged(FeedLoadState.Loading)
                    FeedLoadedEvent -> feedLoadListener?.onFeedLoadStateChanged(FeedLoadState.FeedLoaded)
                    EndOfFeedState -> feedLoadListener?.onFeedLoadStateChanged(FeedLoadState.EmptyFeed)
                    LoaderHiddenEvent -> binding.loader.isVisible = false
                    LoaderShownEvent -> binding.loader.isVisible = true
                }
            }
        }
    }

    /**
     * Called to release resources.
     */
    fun destroy(): Unit = synchronized(this) {
        // Both early returns report through errorListener and leave all state untouched.
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        if (isDestroyed.get()) {
            errorListener?.onFwError(
                StoryBlockError.DestructionFailed(message = "StoryBlockView is already destroyed!"),
            )
            return
        }

        // Audio release, pager removal and listener detachment run even when the view was never
        // initialized; the error for that case comes after them.
        audioStateObservable.release()
        removeCurrentPlayerPagerView()
        // errorListener itself stays set, so the DestructionFailed report below can still reach
        // it.
        errorListener?.let { clientErrorObservable.removeListener(it) }
        feedLoadListener = null
        shoppingOverlayListener = null

        if (!isInitialized.get()) {
            errorListener?.onFwError(StoryBlockError.DestructionFailed(message = "StoryBlockView is not initialized!"))
            return
        }
        // Cancelling the view model's scope stops an unfinished loadFeed.
        viewModel.viewModelScope.cancel()
        sharedViewModel.destroy()
        uiScope.cancel()
        // While fullscreen is open for this instance, the scope is handed to parentScopeHolder
        // instead of being unbound, so the fullscreen player keeps its dependencies.
        if (fullscreenStateHolder.isFullscreen(id = embedInstanceId)) {
            parentScopeHolder.scope = scope
        } else {
            unbindDi()
        }
        // Together these make a repeated destroy report DestructionFailed and make init accept a
        // new session.
        isInitialized.set(false)
        isDestroyed.set(true)
    }

    /**
     * Read-only; it changes whenever init generates a new embedInstanceId.
     */
    val feedId: String
        get() {
            // feedId is right now the same as the embedInstanceId
            // the embedInstanceId is used throughout the SDK to refer to the StoryBlock
            return embedInstanceId
        }

    /**
     * Called to initialize the StoryBlockView.
     * Call to this method is required.
     */
    fun init(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        viewOptions: ViewOptions,
        pauseWhenNotVisible: Boolean = DEFAULT_PAUSE_WHEN_NOT_VISIBLE,
    ): Unit = synchronized(this) {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // SupervisorJob keeps a failure in one collector from cancelling the others on the main
        // dispatcher.
        uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        isDestroyed.set(false)
        // A second init without destroy in between is rejected. The error is reported to
        // errorListener and also logged as an external error.
        if (isInitialized.get()) {
            errorListener?.onFwError(
                StoryBlockError.InitializationFailed(
                    message = "StoryBlockView is already initialized! Create a new instance if you need a change.",
                ),
            )
            logger.e(
                "StoryBlockView is already initialized! Create a new instance if you need a change.",
                LogTarget.EXTERNAL,
            )
            return
        }

        // Stored before initInternal, which passes lifecycleOwner to the pager built later.
        this.pauseWhenNotVisible = pauseWhenNotVisible
        this.lifecycleOwner = lifecycleOwner
        // Clears any pager left in the container before the new session wires its flows.
        removeCurrentPlayerPagerView()
        initInternal(fragmentManager, viewOptions)

        isInitialized.set(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Controlled by the flag passed to init, which defaults to true.
        if (pauseWhenNotVisible) {
            onViewportEntered()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (pauseWhenNotVisible) {
            onViewportLeft()
        }
    }

    /**
     * Indicates video or image of StoryBlockView is shown to the user.
     */
    fun onViewportEntered() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // An uninitialized or destroyed view only logs a warning here; onViewportLeft returns
        // silently in the same cases.
        if (!isInitialized.get()) {
            logger.w("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
            return
        }
        if (isDestroyed.get()) {
            logger.w("StoryBlockView is destroyed!", LogTarget.EXTERNAL)
            return
        }
        // The start request goes through the story-block view model's player view model, and the
        // attached notice goes through sharedViewModel.
        viewModel.playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnStartPlayer)
        sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockAttached)
    }

    /**
     * Indicates video or image of StoryBlockView is no longer visible to user.
     */
    fun onViewportLeft() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        if (!isInitialized.get()) return
        if (isDestroyed.get()) return
        viewModel.playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
        sharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockDetached)
    }

    fun openFullscreen() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // Called before the activity starts, ahead of the fullscreen player opening.
        playerOrchestrator.reSyncRequiresOnClose()
        // The intent carries the scope id, instance id and playing index, so the activity reuses
        // this scope and opens at the same element.
        PlayerActivity
            .getIntent(
                context,
                scope.scopeId,
                embedInstanceId,
                entryPoint = PlayerActivity.EntryPoint.STORY_BLOCK,
                selectedIndex = playerFeedElementRepository.playingFeedElementIndex,
            )
            .run { context.startActivity(this) }
    }

    /**
     * Calling this method will pause the player in the storyblock
     */
    fun pause() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // Only the SDK state is checked; viewModel is lateinit, so this needs init to have run.
        viewModel.playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
    }

    /**
     * Calling this method will resume the player in the storyblock
     */
    fun play() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // Besides starting the player, the commander is told the user asked for playback.
        viewModel.playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnStartPlayer)
        viewModel.storyBlockCommander.onUserPlayVideo()
    }

    /**
     * Removes the full error listener
     * @param [listener] - a full error listener to be removed
     */
    fun removeOnErrorListener(listener: FwErrorListener) {
        // Delegates to the observable; the stored errorListener is left unchanged.
        clientErrorObservable.removeListener(listener)
    }

    fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        this.feedLoadListener = feedLoadListener
    }

    /**
     * Adds a full error listener
     * @param [listener] - a full error listener to be added
     */
    fun setOnErrorListener(listener: FwErrorListener) {
        // Replaces the previous listener, so at most one client listener registered here stays on
        // the observable.
        if (this.errorListener != null) clientErrorObservable.removeListener(this.errorListener!!)
        clientErrorObservable.addListener(listener)
        errorListener = listener
    }

    /**
     * destroy clears this listener, like the feed-load listener.
     */
    fun setShoppingOverlayListener(shoppingOverlayListener: StoryBlockShoppingOverlayListener?) {
        this.shoppingOverlayListener = shoppingOverlayListener
    }

    companion object {
        /**
         * Tag used to find the pager fragment when toggling its accessibility.
         */
        private const val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
        /**
         * Default for pauseWhenNotVisible, both in the field and in init.
         */
        private const val DEFAULT_PAUSE_WHEN_NOT_VISIBLE = true
    }
}
