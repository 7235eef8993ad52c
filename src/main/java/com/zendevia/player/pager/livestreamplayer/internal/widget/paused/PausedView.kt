/*
 * Shows a centered paused message over the livestream: it starts hidden and is made visible only
 * while the status data source's latest event is Paused. init must be called once the view sits in
 * a tree with a lifecycle owner. It binds the view's DI to that lifecycle, then collects status
 * events in the owner's lifecycle scope, so collection stops when that scope ends.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.paused

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.pager.livestreamplayer.R
import kotlinx.coroutines.launch

/** Says the livestream is paused while the channel's status is paused; hidden once it is active again. */
internal class PausedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {

    override val view = this
    override val scope: DiScope = EmptyScope()

    private val statusDataSource: LivestreamStatusDataSource by lazyInject()

    fun init() {
        // Throws when no ancestor carries a LifecycleOwner, so init belongs after the view is
        // attached.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        // Runs before the collector first reads statusDataSource, which is injected lazily.
        bindDiToViewLifecycle()
        setText(R.string.fw_livestream_player__paused)
        gravity = Gravity.CENTER
        isVisible = false
        lifecycleOwner.lifecycleScope.launch {
            statusDataSource.statusEventFlow.collect {
                // Activated and CompleteLivestream both hide the message.
                when (it) {
                    is LivestreamStatusEvent.Paused -> isVisible = true
                    is LivestreamStatusEvent.Activated, LivestreamStatusEvent.CompleteLivestream -> isVisible = false
                }
            }
        }
    }
}
