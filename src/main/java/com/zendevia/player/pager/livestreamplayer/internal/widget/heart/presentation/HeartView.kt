/*
 * A frame with the heart button at the bottom centre, and floating heart views added above it. A
 * tap tells the view model, floats one heart and runs the callback; each count from heartFlow
 * floats that many hearts. Each floating heart moves up by the frame's height while fading out,
 * then removes itself. init supplies the sizes; until then they are zero.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.launch

/**
 * The live page's heart button: a tap sends the viewer's heart (and tells the page); every heart, the viewer's and
 * the hearts others send (in batches), floats up from the button (at most [MAX_FLOATING] at once).
 */
internal class HeartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    /** Sizes (px) of the button and of a floating heart. */
    data class Params(val fireworkDotsButtonSize: Int, val heartIconSize: Int)

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel: HeartViewModel by lazyViewModel()

    /**
     * Zero sizes until init, so hearts floated before it have no size.
     */
    private var params = Params(fireworkDotsButtonSize = 0, heartIconSize = 0)
    private val button = ImageView(context).apply { setImageDrawable(heartShape()) }

    init {
        // Lets the floating hearts draw outside this frame's bounds.
        clipChildren = false
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun init(params: Params, onHeartSent: () -> Unit) {
        this.params = params
        button.layoutParams = LayoutParams(params.fireworkDotsButtonSize, params.fireworkDotsButtonSize, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()

        button.setOnClickListener {
            viewModel.onHeartClicked()
            floatHeart()
            onHeartSent()
        }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.heartFlow.collect { count -> repeat(count) { floatHeart() } }
        }
    }

    private fun floatHeart() {
        // childCount includes the button, so with the button and 30 hearts (31 children) no more
        // are added; at most 30 hearts float at once.
        if (childCount > MAX_FLOATING) return
        // Integer division; e.g. heartIconSize 100 gives 20 px.
        val size = params.heartIconSize / HEART_ICON_SCALE
        val heart = ImageView(context).apply { setImageDrawable(heartShape()) }
        addView(heart, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // The distance is the frame's height when the animation starts; before layout it is 0.
        heart.animate()
            .translationY(-height.toFloat())
            .alpha(0f)
            .setDuration(FLOAT_DURATION_MILLIS)
            .withEndAction { removeView(heart) }
            .start()
    }

    private fun heartShape() = GradientDrawable().apply {
        // Each heart, the button included, is a filled oval.
        shape = GradientDrawable.OVAL
        setColor(HEART_COLOR)
    }

    private companion object {
        const val MAX_FLOATING = 30
        const val HEART_ICON_SCALE = 5
        const val FLOAT_DURATION_MILLIS = 1500L
        const val HEART_COLOR = 0xFFFF3B5C.toInt()
    }
}
