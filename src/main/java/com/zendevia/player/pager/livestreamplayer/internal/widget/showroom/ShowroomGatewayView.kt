package com.zendevia.player.pager.livestreamplayer.internal.widget.showroom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.zendevia.player.pager.livestreamplayer.R

/**
 * The gate over a showroom livestream that is entered with an access code: it covers the page; in a compact story
 * block its button opens the full screen. The tree has no access code check, so nothing verifies a code and
 * [onAccessCodeVerificationCompleted] is kept for when one does (true: verified).
 */
internal class ShowroomGatewayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val message = TextView(context).apply { setText(R.string.fw_livestream_player__access_code_required) }
    private val fullScreenButton = Button(context).apply { setText(R.string.fw_livestream_player__open_full_screen) }

    var onAccessCodeVerificationCompleted: ((Boolean) -> Unit)? = null
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        isVisible = false
        addView(message)
        addView(fullScreenButton)
    }

    fun init(
        compactMode: Boolean,
        onFullScreenBtnClicked: () -> Unit,
        onAccessCodeVerificationCompleted: (Boolean) -> Unit = {},
    ) {
        this.onAccessCodeVerificationCompleted = onAccessCodeVerificationCompleted
        fullScreenButton.isVisible = compactMode
        fullScreenButton.setOnClickListener { onFullScreenBtnClicked() }
        isVisible = true
    }
}
