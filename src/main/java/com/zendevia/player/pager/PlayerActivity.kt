/*
 * Hosts the full-screen player pager as its own activity, started from a feed, a deep link or a
 * story block through the companion's intent builders. The intent's EntryPoint decides which DI
 * scope is bound. From that scope the activity gets PlayerActivityViewModel and
 * PlayerSharedViewModel, then collects their action flows into fragment swaps, loader visibility,
 * option menus and fullscreen notifications. Each lifecycle entry finishes the activity when the
 * SDK is not initialized or the activity was recreated after process death. The
 * FullscreenStateController is set to the embed id during setup and cleared on close, PiP
 * dismissal and destroy.
 */
package com.zendevia.player.pager

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.toggleKeepScreenOn
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.summonFactory
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.common.createKey
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipSupportFragmentActivity
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.pager.databinding.FwPlayerPagerActivityPlayerBinding
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * scope and embedInstanceId override members of a supertype, so code outside this class may read
 * the values assigned here.
 */
class PlayerActivity : PipSupportFragmentActivity() {

    /**
     * Resolved from the global scope on first access, which happens in attachBaseContext before
     * onCreate, so it cannot use the activity's own scope; a missing binding throws.
     */
    private val localeProvider: LocaleProvider by SynchronizedLazyImpl({
        GlobalDiScope.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
            ?: error("No value found for type " + LocaleProvider::class.java)
    }, null)

    /**
     * Assigned in onCreate only after the early-exit checks; everything that touches views assumes
     * onCreate got that far.
     */
    private lateinit var binding: FwPlayerPagerActivityPlayerBinding
    /**
     * Replaced on every initPlayerPager call, so it always belongs to the scope bound for the
     * latest intent.
     */
    private var viewModel: PlayerActivityViewModel? = null
    private var playerSharedViewModel: PlayerSharedViewModel? = null
    /**
     * Placeholder until bindDiScopeForEntryPoint assigns an entry-point-specific scope; lookups
     * made before the first binding query this placeholder.
     */
    override var scope: DiScope = EmptyScope()
    /**
     * Id of the embed the current scope was built for. initPlayerPager compares it with the
     * incoming id to decide whether to release the old binding, and showPlayer does nothing while
     * it is null.
     */
    override var embedInstanceId: String? = null
    /**
     * Collector jobs for both action flows, cancelled at each re-initialization so a new intent
     * does not leave the previous collectors handling actions too.
     */
    private val uiActionJobs = mutableListOf<Job>()

    @Suppress("DEPRECATION")
    private inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(key, T::class.java)
        } else {
            getSerializableExtra(key) as? T
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is replaced before any resources are resolved, so the whole activity
        // uses localeProvider's locale and layout direction.
        super.attachBaseContext(updatedLocaleContext(newBase))
    }

    /**
     * Read from whatever scope is bound at call time; throws if that scope has no binding for the
     * flag.
     */
    override fun isPipEnabledForActivePlayer(): Boolean =
        scope.provideOrNull(
            createKey("ENABLE_PIP_MODE_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        ) ?: error("No value found for type " + Boolean::class.javaObjectType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same two guards repeat in onResume, onNewIntent, onPictureInPictureModeChanged,
        // onDestroy and showPlayer, so no path continues without SDK state.
        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        // A reorder-to-front intent carries no embed id or parent scope, so a new instance created
        // by it has nothing to show and closes at once.
        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)
        if (entryPoint == EntryPoint.REORDER_TO_FRONT) {
            finish()
            return
        }

        binding = FwPlayerPagerActivityPlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must follow setContentView, because the collectors it starts toggle views in binding.
        initPlayerPager(intent)
        // playerSharedViewModel is read on each event, so after onNewIntent the event reaches the
        // newest instance.
        lifecycleScope.launchWhenCreated {
            resumePlayerEventFlow.collect {
                playerSharedViewModel?.onEvent(PlayerSharedViewModel.UiEvent.OnResumePlayerOnPiP)
            }
        }
        // onDestroy turns this off again.
        toggleKeepScreenOn(true)
    }

    override fun onResume() {
        super.onResume()

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        // Applied on every resume, not only at creation, so the bars are hidden each time the
        // activity returns to the foreground.
        hideSystemNavigationUI()
    }

    override fun onBackPressed() {
        // For a story-block launch, the story block is told it left fullscreen and the fullscreen
        // owner is cleared before default back handling runs.
        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)
        if (entryPoint == EntryPoint.STORY_BLOCK) {
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
            getFullscreenStateController()?.setFullscreen(null)
        }
        onBackPressedDispatcher.onBackPressed()
        // Sent after the dispatcher has handled back, so the shared view model sees the press even
        // if the activity is finishing.
        playerSharedViewModel?.onEvent(PlayerSharedViewModel.UiEvent.OnBackButtonPressed)
    }

    /**
     * A null intent returns without calling super. A non-null one reruns initPlayerPager, which
     * may rebind DI to a different embed.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            if (!SdkStateHolder.isSdkInitialized()) {
                finish()
                return
            }
            if (isRecreatedAfterProcessDeath) {
                finish()
                return
            }

            initPlayerPager(intent)
        } else {
            return
        }
        super.onNewIntent(intent)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        when (lifecycle.currentState) {
            Lifecycle.State.CREATED -> {
                // User closed the PiP window and activity is in state CREATED, we can finish it,
                // otherwise it will stay in background.
                getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
                getFullscreenStateController()?.setFullscreen(null)
                this.finish()
            }
            else -> {
                // Ignore, activity is in foreground.
            }
        }
    }

    /**
     * Per intent, it validates extras, releases the old DI binding if the embed changed, binds the
     * entry point's scope, resolves view models from it and restarts the collectors. The view
     * models and PlayerMode come from scope, so they must be looked up after
     * bindDiScopeForEntryPoint.
     */
    private fun initPlayerPager(newIntent: Intent) {
        val entryPoint = newIntent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)
        // Reorder intents reach here through onNewIntent and leave the current setup untouched.
        if (entryPoint == EntryPoint.REORDER_TO_FRONT) {
            return
        }
        // A missing embed id throws instead of finishing, so every other intent must come from
        // getIntent.
        val newEmbedInstanceId = newIntent.getStringExtra(EMBED_INSTANCE_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without EmbedInstanceId!")
        if (entryPoint == EntryPoint.STORY_BLOCK) {
            // Runs before the scope is rebound, so the commander comes from the scope bound at
            // this moment: the EmptyScope on first launch, or the previous embed's scope on a new
            // intent.
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(true)
        }
        // Falls back to the first page when the extra is absent.
        val selectedIndex = newIntent.getIntExtra(SELECTED_INDEX, 0)
        // Example: bound to "a" and an intent for "b" arrives, so the old binding is released
        // first; a repeat intent for "a", or a first launch with a null id, skips this.
        if (!embedInstanceId.isNullOrBlank() && newEmbedInstanceId != embedInstanceId) {
            unbindDi()
        }
        bindDiScopeForEntryPoint(
            newIntent = newIntent,
            entryPoint = entryPoint!!,
            newEmbedInstanceId = newEmbedInstanceId
        )
        embedInstanceId = newEmbedInstanceId
        // Marks this embed as the fullscreen one until one of the clearing paths resets it to
        // null.
        getFullscreenStateController()?.setFullscreen(embedInstanceId)
        val viewModelKey = createKey("", PlayerActivityViewModel::class.java)
        val factory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        // The stored key includes the scope id, so binding a new scope gives a separate
        // PlayerActivityViewModel instead of the one kept for the previous scope.
        viewModel = ViewModelProvider(this, factory).get(
            viewModelKey.getViewModelKey(scope.scopeId),
            PlayerActivityViewModel::class.java
        )
        playerSharedViewModel = scope.provideOrNull(
            createKey("", PlayerSharedViewModel::class.java),
            ParametersHolder()
        ) as PlayerSharedViewModel? ?: error("No value found for type " + PlayerSharedViewModel::class.java)
        // Runs on every initPlayerPager call, including repeated intents for the same embed.
        playerSharedViewModel?.init()
        // Without this cancel, the collectors from an earlier intent would keep running and
        // actions would be handled twice.
        uiActionJobs.forEach { it.cancel() }
        uiActionJobs.add(
            lifecycleScope.launch {
                viewModel?.actionsFlow?.collect { handleViewModelAction(it) }
            }
        )
        // Resolved once per intent and captured by the OpenMore branch below.
        val playerMode = scope.provideOrNull(
            createKey("", PlayerMode::class.java),
            ParametersHolder()
        ) as PlayerMode? ?: error("No value found for type " + PlayerMode::class.java)
        uiActionJobs.add(
            lifecycleScope.launch {
                playerSharedViewModel?.actionFlow?.collect {
                    when (it) {
                        is PlayerSharedViewModel.Action.NotifyFullScreenClicked -> {
                            // The activity finishes before the story block is told it left
                            // fullscreen, so the fullscreen state passes back to the
                            // embedding story block.
                            if (entryPoint == PlayerActivity.EntryPoint.STORY_BLOCK) {
                                finish()
                                getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
                            }
                        }
                        is PlayerSharedViewModel.Action.UpdatePlayerStatus -> {
                            this@PlayerActivity.updatePlayerState(
                                it.isPlaying,
                                it.contentId,
                                it.isStoryBlockCompactView
                            )
                        }
                        is PlayerSharedViewModel.Action.OpenMore -> {
                            // Held in a local so the smart cast to Streamable works; the live
                            // badge shows only for an ACTIVE livestream.
                            val feedElement = it.feedElement
                            OptionMenuSheetDialogFragment.newInstance(
                                parentScopeId = scope.scopeId,
                                feedElement = it.feedElement,
                                playerMode = playerMode,
                                showLiveBadge = feedElement is Streamable &&
                                        feedElement.status == LivestreamStatus.ACTIVE
                            ).show(supportFragmentManager, null)
                        }
                        is PlayerSharedViewModel.Action.Close -> {
                            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
                            getFullscreenStateController()?.setFullscreen(null)
                        }
                        else -> Unit
                    }
                }
            }
        )
        // Starts the view model with the requested page after both collectors have been launched.
        viewModel?.onEvent(PlayerActivityViewModel.UiEvent.OnCreated(selectedIndex))
    }

    /**
     * Every branch except REORDER_TO_FRONT reads the parent scope id extra and throws without it.
     * FEED_VIEW and STORY_BLOCK assign their own scope and bind it under that parent. DEEP_LINK
     * binds the current scope under the parent only to read ViewOptions. It then unbinds and
     * builds a deep-link scope from the embed id and those options, which is bound without a
     * parent id.
     */
    private fun bindDiScopeForEntryPoint(
        newIntent: Intent,
        entryPoint: EntryPoint,
        newEmbedInstanceId: String
    ) {
        run outside@{
            when (entryPoint) {
                EntryPoint.FEED_VIEW -> {
                    val parentScopeId = newIntent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")
                        ?: throw IllegalArgumentException("Cannot proceed without DI Parent Scope ID!")
                    scope = feedViewPlayerActivityScope()
                    bindDi(parentScopeId)
                }
                EntryPoint.DEEP_LINK -> {
                    val parentScopeId = newIntent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")
                        ?: throw IllegalArgumentException("Cannot proceed without DI Parent Scope ID!")
                    bindDi(parentScopeId)
                    val viewOptions = scope.provideOrNull(
                        createKey("", ViewOptions::class.java),
                        ParametersHolder()
                    ) as ViewOptions? ?: error("No value found for type " + ViewOptions::class.java)
                    unbindDi()
                    scope = deepLinkPlayerActivityScope(
                        embedInstanceId = newEmbedInstanceId,
                        viewOptions = viewOptions
                    )
                    bindDi()
                }
                EntryPoint.STORY_BLOCK -> {
                    val parentScopeId = newIntent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")
                        ?: throw IllegalArgumentException("Cannot proceed without DI Parent Scope ID!")
                    scope = storyBlockPlayerActivityScope()
                    bindDi(parentScopeId)
                }
                EntryPoint.REORDER_TO_FRONT -> {
                    // Ignored, this entry point is for moving the task to front.
                    return@outside
                }
            }
        }
    }

    override fun onDestroy() {
        if (!SdkStateHolder.isSdkInitialized()) {
            super.onDestroy()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            super.onDestroy()
            return
        }

        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)
        // Only a story block that is really finishing is just notified. Every other destroy,
        // including a story-block destroy while not finishing, destroys the shared view model.
        if (entryPoint == EntryPoint.STORY_BLOCK && isFinishing) {
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
        } else {
            playerSharedViewModel?.destroy()
        }

        // When the bound scope has a parent scope holder that holds a scope, the activity scope is
        // cut off from its parent and its modules are dropped.
        val parentScopeHolder = getParentScopeHolder()
        if (parentScopeHolder?.scope != null) {
            scope.parentScope = null
            scope.modules.clear()
        }

        // Fullscreen and keep-screen-on are reset on every destroy that passes the guards.
        getFullscreenStateController()?.setFullscreen(null)
        toggleKeepScreenOn(false)
        super.onDestroy()
    }

    /**
     * Hides the system bars. The user can bring them back by swiping from the edge of the screen.
     */
    private fun hideSystemNavigationUI() {
        // Content draws behind the bars, so when a swipe shows them they overlay it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.mainContainer)
        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Configure the behavior of the hidden system bars
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun updatedLocaleContext(context: Context): Context {
        // The base context's configuration object is changed in place, then used to build the new
        // context.
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(localeProvider.locale)
        configuration.setLayoutDirection(localeProvider.locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * These lookups are nullable, and callers use safe calls, so a scope without the binding
     * simply skips that step.
     */
    private fun getStoryBlockCommander(): StoryBlockCommander? =
        scope.provideOrNull(createKey("", StoryBlockCommander::class.java), ParametersHolder())

    private fun getParentScopeHolder(): ParentScopeHolder? =
        scope.provideOrNull(createKey("", ParentScopeHolder::class.java), ParametersHolder())

    private fun getFullscreenStateController(): FullscreenStateController? =
        scope.provideOrNull(
            createKey("", FullscreenStateController::class.java),
            ParametersHolder()
        ) as FullscreenStateController?

    private fun handleViewModelAction(uiAction: PlayerActivityViewModel.UiAction) {
        // ShowLoader and HideLoader flip container and loader together so only one of them is
        // visible; Close clears the fullscreen owner before finishing.
        when (uiAction) {
            is PlayerActivityViewModel.UiAction.ShowPlayer -> {
                showPlayer(uiAction.index)
            }
            PlayerActivityViewModel.UiAction.Close -> {
                getFullscreenStateController()?.setFullscreen(null)
                finish()
            }
            PlayerActivityViewModel.UiAction.ShowLoader -> {
                binding.container.isVisible = false
                binding.loader.isVisible = true
            }
            PlayerActivityViewModel.UiAction.HideLoader -> {
                binding.container.isVisible = true
                binding.loader.isVisible = false
            }
            else -> Unit
        }
    }

    private fun showPlayer(selectedIndex: Int) {
        // Can run from a collected action after the activity has gone stale, so the same guards
        // are checked again here.
        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }
        if (this.isRecreatedAfterProcessDeath) {
            finish()
            return
        }
        if (embedInstanceId == null) return

        // Any existing pager is removed in one transaction, then a new pager for selectedIndex
        // replaces the container contents in a second one.
        val playerFragment = supportFragmentManager.fragments
            .filterIsInstance<PlayerPagerFragment>()
            .firstOrNull()

        playerFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }

        PlayerPagerFragment.newInstance(selectedIndex = selectedIndex)
            .let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, it, null)
                    .commit()
            }
    }

    /**
     * Carried in the intent as a Serializable extra; REORDER_TO_FRONT only brings the task forward
     * and never binds a scope.
     */
    enum class EntryPoint {
        FEED_VIEW, DEEP_LINK, STORY_BLOCK, REORDER_TO_FRONT
    }

    companion object {
        private const val EMBED_INSTANCE_ID_ARG = "embed_instance_id_arg"
        private const val ENTRY_POINT_ARG = "entry_point_arg"
        private const val SELECTED_INDEX = "selected_index"

        /**
         * Builds a launch intent with every extra that initPlayerPager and
         * bindDiScopeForEntryPoint need; FLAG_ACTIVITY_NEW_TASK allows starting it from a
         * non-activity context.
         */
        fun getIntent(
            context: Context,
            parentScopeId: String,
            embedInstanceId: String,
            entryPoint: EntryPoint,
            selectedIndex: Int
        ): Intent {
            return Intent(context, PlayerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                putExtra(EMBED_INSTANCE_ID_ARG, embedInstanceId)
                putExtra(SELECTED_INDEX, selectedIndex)
                putExtra(ENTRY_POINT_ARG, entryPoint)
            }
        }

        /**
         * Carries only the entry point. An existing instance receives this intent in onNewIntent
         * and keeps its state, while a new instance finishes in onCreate.
         */
        fun getIntentForReorderToFront(context: Context): Intent {
            return Intent(context, PlayerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra(ENTRY_POINT_ARG, EntryPoint.REORDER_TO_FRONT)
            }
        }
    }
}
