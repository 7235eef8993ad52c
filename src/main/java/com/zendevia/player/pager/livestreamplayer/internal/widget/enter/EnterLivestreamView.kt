/*
 * A frame overlay that inflates its enter-livestream layout into itself at construction, so
 * binding is ready before init is called.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.enter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerEnterLivestreamBinding

internal class EnterLivestreamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding =
        FwLivestreamPlayerEnterLivestreamBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shows the tap-to-enter control and forwards its clicks to the callback. Calling it again
     * replaces the earlier listener.
     */
    fun init(onEnterClicked: () -> Unit) {
        binding.tapToEnter.visibility = VISIBLE;
        binding.tapToEnter.setOnClickListener {
            onEnterClicked()
        }
    }
}
