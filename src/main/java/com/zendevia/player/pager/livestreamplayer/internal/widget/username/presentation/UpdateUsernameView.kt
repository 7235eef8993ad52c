/*
 * A horizontal row of a single-line text field and a save button, used to change the viewer's chat
 * name. init must run after the view is attached. It binds DI to the view's lifecycle and shows
 * the repository's current name as the field's hint. On a click it sends the trimmed text to the
 * username data source, then clears the field on success or flags it with an error on failure.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.launch

/**
 * The viewer's chat name: shown as the field's hint; a new name typed is sent to the channel on the button (the
 * field clears once the channel took it; a refused one stays, marked).
 */
internal class UpdateUsernameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val usernameRepository: UsernameRepository by lazyInject()
    private val usernameDataSource: LivestreamUsernameDataSource by lazyInject()

    val nameInput = EditText(context).apply { isSingleLine = true }
    val saveButton = Button(context).apply { setText(R.string.fw_livestream_player__update_username) }

    init {
        orientation = HORIZONTAL
        // A width of 0 with weight 1 lets the field fill whatever space the button leaves.
        addView(nameInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(saveButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun init() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        lifecycleOwner.lifecycleScope.launch {
            // A null name leaves the field with no hint.
            usernameRepository.usernameStateFlow.collect { nameInput.hint = it }
        }
        saveButton.setOnClickListener {
            val name = nameInput.text.toString().trim()
            // Blank or whitespace-only input sends nothing.
            if (name.isEmpty()) return@setOnClickListener
            // Runs in the owner's lifecycle scope, so a pending update is cancelled with that
            // lifecycle; several taps can start several updates.
            lifecycleOwner.lifecycleScope.launch {
                when (usernameDataSource.updateUsername(name)) {
                    is LivestreamUsernameUpdateResult.Success -> nameInput.text.clear()
                    is LivestreamUsernameUpdateResult.Failure -> nameInput.error = ""
                }
            }
        }
    }
}
