/*
 * Switches the layout manager's talkback mode to match the requested flag, but only when the
 * system talkback setting agrees.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.common.isTalkbackEnabled
import kotlinx.coroutines.CoroutineScope

internal class TalkbackModeSetter(
    private val enabled: Boolean,
    private val fragment: ReplayFragment
) {

    fun invoke(scope: CoroutineScope) {
        // On with talkback enabled sets true, off with it disabled sets false; when flag and
        // setting differ, nothing changes.
        when {
            enabled && fragment.requireContext().isTalkbackEnabled() -> fragment.previousNextVideoLayoutManager.setTalkbackMode(true)
            !enabled && !fragment.requireContext().isTalkbackEnabled() -> fragment.previousNextVideoLayoutManager.setTalkbackMode(false)
        }
    }
}
