/*
 * Ties this activity to a shared PipController so that the platform's picture-in-picture mode
 * follows the controller. Each lifecycle callback first finishes the activity if the SDK is not
 * initialized. Once onCreate finds no bound scope, later callbacks skip all controller work. While
 * started, the activity is registered as the active player, and onStop removes it. Controller
 * events trigger PiP entry and closing, and mode changes and player status are reported back.
 */
package com.zendevia.player.common.pip

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.SdkStateHolder
import com.zendevia.di.android.ScopeAwareActivity
import com.zendevia.di.android.scopeBounded
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.internal.pip.PipController
import com.zendevia.player.common.pip.model.PipPlayer
import kotlinx.coroutines.flow.Flow

abstract class PipSupportFragmentActivity : ScopeAwareActivity() {

    private val pipController: PipController by lazyInject()

    /**
     * Set only in onCreate when the scope is not bound. Once true, the callbacks below return
     * before touching pipController.
     */
    var isRecreatedAfterProcessDeath: Boolean = false
        private set

    /**
     * The controller's flow is read once, on first access, and reused afterwards.
     */
    val resumePlayerEventFlow: Flow<Boolean> by lazy {
        pipController.resumePlayerEventFlow
    }

    // display pip player ui, returns false on failure
    internal fun enterPipMode(): Boolean {
        return enterPictureInPictureMode(pipParams)
    }

    /**
     * Rebuilt on every read, so auto-enter reflects isPipAllowed() at that moment. A later change
     * only reaches the system when the params are set again, as onStart and onNewIntent do.
     */
    private val pipParams: PictureInPictureParams
        get() = PictureInPictureParams.Builder()
            .setAspectRatio(rational)
            .apply {
                if (Build.VERSION.SDK_INT >= 31) {
                    setAutoEnterEnabled(pipController.isPipAllowed())
                }
            }
            .build()

    /**
     * Fixed width-to-height ratio of 9:16, giving a portrait window.
     */
    private val rational: Rational
        get() = Rational(9, 16)

    private fun setPipParams() {
        setPictureInPictureParams(pipParams)
    }

    private fun setupPip() {
        // Rebuilt on each start and new intent, so the controller gets the current values of both
        // abstract members.
        val activePlayerId = PipPlayer(embedInstanceId, isPipEnabledForActivePlayer())
        pipController.setActivePlayer(activePlayerId)
    }

    abstract val embedInstanceId: String?
    abstract fun isPipEnabledForActivePlayer(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here keeps the collectors below from being launched for an activity that is
        // already finishing.
        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            !scopeBounded() -> {
                isRecreatedAfterProcessDeath = true
                finish()
                return
            }
        }

        // Start collecting enterPipEventFlow
        lifecycleScope.launchWhenCreated {
            pipController.enterPipEventFlow.collect {
                enterPipMode()
            }
        }

        // Start collecting closePipEventFlow
        lifecycleScope.launchWhenCreated {
            pipController.closePipEventFlow.collect {
                finish()
            }
        }

        // Params are pushed at creation only when PiP is allowed. Otherwise they are first set in
        // onStart.
        lifecycleScope.launchWhenCreated {
            if (pipController.isPipAllowed()) {
                setPipParams()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            isRecreatedAfterProcessDeath -> return
            else -> {
                setupPip()
                setPipParams()
            }
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            isRecreatedAfterProcessDeath -> return
            else -> pipController.updateIsInPipMode(isInPictureInPictureMode)
        }
    }

    override fun onStart() {
        super.onStart()

        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            isRecreatedAfterProcessDeath -> return
        }

        setupPip()
        setPipParams()
        // Reports the current mode on every start, not only when the mode changes.
        pipController.updateIsInPipMode(isInPictureInPictureMode)
    }

    override fun onStop() {
        super.onStop()

        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            isRecreatedAfterProcessDeath -> return
        }

        // Paired with setupPip in onStart, so the activity is registered as active only while it
        // is started.
        pipController.removeActivePlayer()
    }

    override fun onUserLeaveHint() {
        when {
            !SdkStateHolder.isSdkInitialized() -> {
                finish()
                return
            }
            isRecreatedAfterProcessDeath -> return
            !pipController.isPipAllowed() -> return
        }

        // From API 31 the auto-enter flag in pipParams lets the system enter PiP by itself, so
        // manual entry is needed only below that level.
        if (Build.VERSION.SDK_INT < 31) {
            // Only required for versions older than 12
            enterPictureInPictureMode(pipParams)
        }

        super.onUserLeaveHint()
    }

    fun updatePlayerState(
        isPlaying: Boolean,
        contentId: String,
        ignorePipUpdate: Boolean
    ) {
        // Passing true leaves the controller's playing state and content id untouched.
        if (ignorePipUpdate) return
        pipController.updatePlayerStatus(isPlaying, contentId)
    }
}
