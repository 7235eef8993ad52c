/*
 * Shows the viewer count as text while the data source says the count is enabled, and clears the
 * text otherwise. init must run once the view is attached to a tree with a lifecycle owner, and
 * collection lasts as long as that owner's lifecycle scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The title bar's count of viewers of a livestream: the channel's latest count while the host shows it, else empty. */
internal class ViewerCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewerCountDataSource: LivestreamViewerCountDataSource by lazyInject()

    fun init() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        lifecycleOwner.lifecycleScope.launch {
            // combine emits only after both flows have a value, then again on each change of
            // either. For example, enabled true with a count of 120 shows "120", and enabled
            // turning false sets the text to null, blanking the view.
            viewerCountDataSource.viewerCountEnabledFlow
                .combine(viewerCountDataSource.viewerCountEventFlow.map { it.viewerCount }) { enabled, count ->
                    if (enabled) count.toString() else null
                }
                .collect { text = it }
        }
    }
}
