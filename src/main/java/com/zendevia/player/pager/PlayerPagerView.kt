/*
 * Hosts a ViewPager2 of player pages inside a FrameLayout and connects it to a DI scope, a pager
 * view model and a player view model shared with the pages. Nothing runs until initialize is
 * called with a lifecycle owner: it binds DI, attaches the adapter and page callback, starts four
 * collectors in the owner's lifecycleScope, and then starts the view model at the selected index.
 * View state feeds the adapter items and the progress bar, and shared actions lock or unlock
 * swiping, navigate, close or report failures. PiP and fullscreen changes re-center the pager in
 * RTL locales, and destroy tears everything down.
 */
package com.zendevia.player.pager

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.databinding.FwPlayerPagerWidgetVideoPagerBinding
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.adapter.ViewPagerAdapter
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import com.zendevia.uikit.toPlayable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class PlayerPagerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ViewScopeComponent {
    override val view: View = this
    override val scope: DiScope = EmptyScope()
    // Passing true for attachToParent adds the inflated layout as a child of this FrameLayout
    // during construction.
    internal val binding = FwPlayerPagerWidgetVideoPagerBinding.inflate(LayoutInflater.from(context), this, true)
    // Null before initialize and after destroy, which is why every use goes through a safe call.
    internal var adapter: ViewPagerAdapter? = null
    internal var onCloseClickListener: (() -> Unit)? = null
    private val viewModel: PlayerPagerViewModel by lazyViewModel()
    internal val playerSharedViewModel: PlayerSharedViewModel by lazyInject()
    private val logger: PlayerPagerLogger by lazyInject()
    private val pipObservable: PipObservable by lazyInject()
    // Makes destroy tear down only after initialize has run, and reset to false so a second
    // destroy skips the teardown.
    private val isInitialized = AtomicBoolean(false)
    private val localeProvider: LocaleProvider by lazyInject()
    // Every collector and delayed job launches in this owner's lifecycleScope, so while it is null
    // those calls silently do nothing.
    private var lifecycleOwner: LifecycleOwner? = null

    // The view model handles the new position before currentElementId is read, so the shared model
    // gets the id as updated for that page. The playable is null when there is no adapter or the
    // item has no feed element.
    private val viewPagerCB = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.onPlayingNewPlayable(position)
            val pagerItem = adapter?.getItem(position)
            val playable = pagerItem?.feedElement?.toPlayable()
            playerSharedViewModel.setVisibleElement(viewModel.currentElementId, playable)
        }
    }

    // Unbinds DI when the owner is destroyed; destroy removes this observer again.
    private val lifecycleObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_DESTROY) unbindDi()
    }

    // With a null owner, DI is still bound but nothing unbinds it automatically.
    private fun customBindDiToLifecycle(scopeId: String, lifecycleOwner: LifecycleOwner?) {
        this.bindDi(scopeId)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    // Re-centers an RTL pager on the current element by scrolling its inner RecyclerView.
    @SuppressLint("RestrictedApi")
    internal fun fixPagerPosition() {
        val locale = localeProvider.locale
        // The direction comes from the injected locale, not from this view's own layoutDirection,
        // and only RTL acts.
        val viewPagerLayoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)
        if (viewPagerLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            logger.i("The RTL Pager in PiP mode hack triggered!")
            // Scrolls the inner RecyclerView directly instead of calling setCurrentItem, so the
            // pager's current item is not changed. For example, currentElementIndex 4 scrolls the
            // list to position 4 again.
            binding.pager.children.forEach { child ->
                if (child is RecyclerView) {
                    child.scrollToPosition(viewModel.currentElementIndex)
                }
            }
        }
    }

    private fun observeActions() {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.actionsFlow.collect {
                when (it) {
                    PlayerPagerViewModel.Action.DismissPlayer -> {
                        // Dismissal only works when hosted in a PlayerActivity; in any other
                        // context the action is ignored. The task is moved to the back before the
                        // activity finishes.
                        val activity = context as? PlayerActivity
                        activity?.moveTaskToBack(false)
                        activity?.finish()
                    }
                }
            }
        }
    }

    private fun observePipChanges() {
        lifecycleOwner?.lifecycleScope?.launch {
            // Each false emission waits 200 ms and then re-centers. PiP being entered is handled
            // in onLayout instead.
            pipObservable.isInPipModeStateFlow.collect { isInPipMode ->
                if (!isInPipMode) {
                    delay(FULLSCREEN_RTL_RECENTER_DELAY)
                    fixPagerPosition()
                }
            }
        }
    }

    private fun observePlayerSharedViewModelActions() {
        lifecycleOwner?.lifecycleScope?.launch {
            playerSharedViewModel.actionFlow.collect { action ->
                when (action) {
                    PlayerSharedViewModel.Action.ShoppingOpen -> {
                        // Open and close go through a 300 ms delayed switch, while LockSwipe and
                        // UnlockSwipe below apply at once, so a pending delayed switch can
                        // override a later lock or unlock.
                        shoppingDelayedPagerFreeze(isShoppingOpened = true)
                    }
                    PlayerSharedViewModel.Action.ShoppingClose -> {
                        shoppingDelayedPagerFreeze(isShoppingOpened = false)
                    }
                    PlayerSharedViewModel.Action.Close -> {
                        onCloseClickListener?.invoke()
                    }
                    PlayerSharedViewModel.Action.LockSwipe -> {
                        binding.pager.isUserInputEnabled = false
                    }
                    PlayerSharedViewModel.Action.UnlockSwipe -> {
                        binding.pager.isUserInputEnabled = true
                    }
                    PlayerSharedViewModel.Action.GotoPrevious -> {
                        viewModel.onPrevClicked()
                    }
                    PlayerSharedViewModel.Action.GotoNext -> {
                        viewModel.onNextClicked()
                    }
                    PlayerSharedViewModel.Action.VideoEnded -> {
                        viewModel.onVideoEnded()
                    }
                    is PlayerSharedViewModel.Action.VideoFailedToLoad -> {
                        viewModel.onVideoFailedToLoad(action.feedElementId)
                    }
                    PlayerSharedViewModel.Action.VideoFeedLoadingFailed -> {
                        // Only the progress bar is hidden, and the current items stay.
                        binding.progress.isVisible = false
                    }
                    is PlayerSharedViewModel.Action.NotifyStoryBlockFullscreenChanged -> {
                        // Re-centers only when switching into fullscreen, not when leaving it.
                        if (action.isFullscreen) {
                            fixPagerPosition()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun observeState() {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.viewStateFlow.collect { state ->
                if (!state.isLoading && state.isError) {
                    playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.VideoPagerLoadingFailed)
                    return@collect
                }
                binding.progress.isVisible = state.isLoading
                // The lambda runs after the items are applied. It jumps without animation and
                // skips the call when the pager is already on that index.
                adapter?.setItems(state.pagerItems) {
                    // Moves to the state's current index once the items have been set.
                    if (binding.pager.currentItem != state.currentIndex) {
                        binding.pager.setCurrentItem(state.currentIndex, false)
                    }
                }

                // The size is reported even while loading, and an empty list reports 0.
                playerSharedViewModel.setFeedElementsSize(state.pagerItems.size)
                if (!state.isLoading && state.pagerItems.isNotEmpty()) {
                    playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.VideoPagerLoaded)
                }
            }
        }
    }

    // Every call launches a new coroutine and none is cancelled, so with equal delays the last
    // call wins. For example, an open and then a close within 300 ms end with swiping enabled.
    internal fun shoppingDelayedPagerFreeze(isShoppingOpened: Boolean) {
        lifecycleOwner?.lifecycleScope?.launch {
            delay(ENABLE_SWIPING_DELAY)
            binding.pager.isUserInputEnabled = !isShoppingOpened
        }
    }

    fun destroy() {
        if (isInitialized.get()) {
            onCloseClickListener = null
            binding.pager.unregisterOnPageChangeCallback(viewPagerCB)
            // The adapter is detached before the child views are removed.
            binding.pager.adapter = null
            binding.pager.removeAllViews()
            adapter = null
            viewModel.onDestroy()
            isInitialized.set(false)
        }
        // Runs whether or not the view was initialized.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    fun initialize(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        parentScopeId: String,
        selectedIndex: Int,
        onCloseClicked: () -> Unit,
    ) {
        // Stored first because the DI binding, the collectors and the adapter below all use it.
        this.lifecycleOwner = lifecycleOwner
        customBindDiToLifecycle(parentScopeId, lifecycleOwner)
        // Keeps three pages on each side of the current one created.
        binding.pager.offscreenPageLimit = 3
        onCloseClickListener = onCloseClicked
        adapter = ViewPagerAdapter(fragmentManager, lifecycleOwner.lifecycle, scope.scopeId).also {
            binding.pager.adapter = it
            binding.pager.registerOnPageChangeCallback(viewPagerCB)
        }
        // The collectors start before onCreate, so the view model's first emissions are already
        // observed.
        observeState()
        observeActions()
        observePlayerSharedViewModelActions()
        observePipChanges()
        viewModel.onCreate(selectedIndex)
        // Set last, so destroy skips the teardown if initialize failed partway.
        isInitialized.set(true)
    }

    public override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-centers only when the bounds changed while in PiP, which covers the resize that comes
        // with entering PiP.
        if (changed && pipObservable.isInPipModeStateFlow.value) fixPagerPosition()
    }

    companion object {
        // Delay before the pager's swiping is enabled or disabled after the shopping panel opens or closes.
        private const val ENABLE_SWIPING_DELAY = 300L

        // Delay before the RTL pager is re-centered after leaving PiP mode.
        private const val FULLSCREEN_RTL_RECENTER_DELAY = 200L
    }
}
