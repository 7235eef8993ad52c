/*
 * Shows a single call-to-action button whose visibility, alpha, text and color come from a
 * CtaViewModel state flow, and sends clicks, animator callbacks and one-shot events back through
 * that view model. onViewCreated must be called once the view has a lifecycle owner. It binds DI
 * to the view lifecycle, wires CtaAnimator callbacks into the view model, starts collecting state
 * and events, then applies the injected CtaMode layout. An optional CtaStyle from the feature
 * scope picks between a custom shaped background and tinting the inflated one. Events run the
 * sequence: a tap event starts the animation toward endColor, a hidden event highlights, and a
 * shown event resets.
 */
package com.zendevia.cta

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.unwrappedContext
import com.zendevia.common.openUrl
import com.zendevia.common.spToPx
import com.zendevia.common.cta.CtaStyle
import com.zendevia.common.widget.Shape
import com.zendevia.cta.databinding.FwCtaBtnCtaBinding
import com.zendevia.cta.internal.CtaAnimator
import com.zendevia.cta.internal.CtaEventHidden
import com.zendevia.cta.internal.CtaEventShown
import com.zendevia.cta.internal.CtaEventTapped
import com.zendevia.cta.internal.CtaViewModel
import com.zendevia.cta.internal.CtaViewState
import com.zendevia.cta.internal.OpenUrl
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.utility.setOnSingleClick
import com.zendevia.viewoptions.CtaOption
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FwCtaButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    private val viewModel: CtaViewModel by lazyViewModel()

    override val view: View = this
    override val scope: DiScope = ctaFeatureScope

    private val ctaAnimationManager: CtaAnimator by lazyInject()

    private val ctaMode: CtaOption.CtaMode by lazyInject()

    /**
     * Resolved once, on first use, from the feature scope under the qualifier key; it stays null
     * when the scope provides no CtaStyle for that key.
     */
    private val ctaStyle: CtaStyle? by lazy {
        scope.provideOrNull(createKey("CTA_STYLE_QUALIFIER", CtaStyle::class.java), ParametersHolder())
    }
    /**
     * Recomputed on every read. With any style setting it uses the style's backgroundColor, which
     * can still be null. For example, a style with only fontSize set falls through to rgb(58, 134,
     * 255) rather than to the button tint. Without settings it uses the button's current
     * background tint default.
     */
    private val endColor: Int
        get() = (if (hasSetting(ctaStyle)) ctaStyle?.backgroundColor else binding.cta.backgroundTintList?.defaultColor)
            ?: Color.rgb(
                58,
                134,
                255,
            )

    /**
     * A non-null style whose four fields are all null counts as no style, so render keeps the
     * inflated background.
     */
    private fun hasSetting(style: CtaStyle?): Boolean {
        return style != null &&
            (
                style.shape != null ||
                    style.backgroundColor != null ||
                    style.textColor != null ||
                    style.fontSize != null
                )
    }

    /**
     * The result is treated as pixels, because render applies it with COMPLEX_UNIT_PX; the default
     * converts 14sp to pixels.
     */
    private fun getOrDefaultFontSize(style: CtaStyle?, context: Context): Float {
        return style?.fontSize ?: spToPx(14f, context)
    }

    private fun getOrDefaultShape(style: CtaStyle?): Shape {
        return style?.shape ?: Shape.SHAPE_ROUND_RECTANGLE
    }

    private fun getOrDefaultTextColor(style: CtaStyle?): Int {
        return style?.textColor ?: Color.rgb(255, 255, 255)
    }

    /**
     * Inflates the layout and attaches it to this FrameLayout. The lazy properties above that read
     * binding only do so after construction finishes.
     */
    private val binding = FwCtaBtnCtaBinding.inflate(LayoutInflater.from(context), this)

    private fun render(binding: FwCtaBtnCtaBinding, ctaButtonUiState: CtaViewState) {
        binding.cta.isVisible = ctaButtonUiState.isVisible
        binding.cta.alpha = ctaButtonUiState.alpha
        binding.cta.text = ctaButtonUiState.text

        // The styled branch builds a new drawable on every render, so each state change replaces
        // the button background.
        if (hasSetting(ctaStyle)) {
            val drawable = MaterialShapeDrawable()
            drawable.setFillColor(
                ColorStateList.valueOf(ctaButtonUiState.color),
            )
            // Shapes other than oval and round rectangle get no corner size and keep
            // MaterialShapeDrawable's default corners.
            if (getOrDefaultShape(ctaStyle) == Shape.SHAPE_OVAL) {
                drawable.setCornerSize(ShapeAppearanceModel.PILL)
            } else if (getOrDefaultShape(ctaStyle) == Shape.SHAPE_ROUND_RECTANGLE) {
                drawable.setCornerSize(
                    resources.getDimension(R.dimen.fw_cta__rounded_corners_radius),
                )
            }
            // Reuses the button's insetTop and insetBottom so the replacement background keeps the
            // same vertical padding area.
            val inset = InsetDrawable(
                drawable,
                0,
                binding.cta.insetTop,
                0,
                binding.cta.insetBottom,
            )

            binding.cta.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getOrDefaultFontSize(ctaStyle, context),
            )
            binding.cta.setTextColor(getOrDefaultTextColor(ctaStyle))
            binding.cta.background = inset
        } else {
            // Tints the existing background in place and relies on the inflated button having a
            // non-null background.
            binding.cta.background.setTint(ctaButtonUiState.color)
        }
    }

    /**
     * Applies now only when the root is laid out with no pending layout request; otherwise it
     * waits for the next layout. COMPACT needs the root's measured width, which is zero before
     * layout.
     */
    private fun setCtaMode(mode: CtaOption.CtaMode) {
        val view = binding.root
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val margin = resources.getDimension(
                com.zendevia.uikit.R.dimen.fw__space_normal,
            ).toInt()
            val layoutParam = when (mode) {
                CtaOption.CtaMode.FULL_WIDTH -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )

                // Mutates the button's existing params instead of creating new ones. For example,
                // a root width of 720px gives a width of 360px.
                CtaOption.CtaMode.COMPACT -> (binding.cta.layoutParams as FrameLayout.LayoutParams).also {
                    it.width = (binding.root.width * COMPACT_RATIO).toInt()
                }

                CtaOption.CtaMode.SIZE_TO_FIT -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                )

                else -> return
            }
            // Adds the same horizontal margin on both sides in every handled mode.
            layoutParam.setMargins(margin, 0, margin, 0)
            binding.cta.layoutParams = layoutParam
        } else {
            // Each call made before layout adds its own listener, so several pending calls each
            // apply on the next layout.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removed first so this listener runs for one layout pass only.
                    view.removeOnLayoutChangeListener(this)
                    val margin = resources.getDimension(
                        com.zendevia.uikit.R.dimen.fw__space_normal,
                    ).toInt()
                    val layoutParam = when (mode) {
                        CtaOption.CtaMode.FULL_WIDTH -> FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                        )

                        CtaOption.CtaMode.COMPACT -> (binding.cta.layoutParams as FrameLayout.LayoutParams).also {
                            it.width = (binding.root.width * COMPACT_RATIO).toInt()
                        }

                        CtaOption.CtaMode.SIZE_TO_FIT -> FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER,
                        )

                        else -> return
                    }
                    layoutParam.setMargins(margin, 0, margin, 0)
                    binding.cta.layoutParams = layoutParam
                }
            })
        }
    }

    /**
     * Forwards animator progress to the view model, which turns it into new states; the end of the
     * animation hides the button.
     */
    private fun setupAnimationManagerListeners() {
        ctaAnimationManager.apply {
            onThresholdReached = {
                viewModel.onThresholdReached()
            }
            onAlphaChanged = {
                viewModel.onAlphaChanged(it)
            }
            onColorChanged = {
                viewModel.onColorChanged(it)
            }
            onAnimationEnd = {
                viewModel.hide()
            }
        }
    }

    fun onPlayerVisibilityChanged(isVisible: Boolean) {
        viewModel.onPlayerVisibilityChanged(isVisible)
        // Reapplies the layout mode whenever the player becomes visible, since the root's size may
        // have changed while hidden.
        if (isVisible) {
            setCtaMode(ctaMode)
        }
    }

    fun onViewCreated(videoDurationInMillis: Long) {
        // Precondition: the view must already be attached to a tree with a LifecycleOwner, or this
        // throws. Calling it again launches extra collectors and reassigns the listeners.
        val lifecycleOwner = this.findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()
        setupAnimationManagerListeners()
        lifecycleOwner.lifecycleScope.launch {
            // Every emitted state is rendered in full: visibility, alpha, text and the color/style
            // branch.
            viewModel.state.collect {
                render(binding, it)
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of an event when a newer one arrives. The branches
            // here do not suspend, so each event is handled in full.
            viewModel.events.collectLatest { event ->
                when (event) {
                    CtaEventTapped.INSTANCE -> {
                        // Passes the video duration and endColor to the animator, whose callbacks
                        // then drive the view model.
                        ctaAnimationManager.startAnimation(videoDurationInMillis, endColor)
                    }

                    CtaEventHidden.INSTANCE -> {
                        viewModel.highlight(endColor)
                    }

                    CtaEventShown.INSTANCE ->
                        viewModel.resetView(endColor)

                    is OpenUrl -> {
                        // The URL is opened only when the unwrapped context is an Activity;
                        // otherwise the event is dropped.
                        val unwrappedContext = this@FwCtaButtonView.unwrappedContext
                        if (unwrappedContext is Activity) {
                            unwrappedContext.openUrl(event.url)
                        }
                    }
                }
            }
        }

        binding.cta.setOnSingleClick {
            // Clicks go to the view model; it decides which event, if any, follows.
            viewModel.onCtaClick()
        }

        setCtaMode(ctaMode)
    }

    companion object {
        /**
         * COMPACT makes the button half the root's width.
         */
        private const val COMPACT_RATIO = 0.5
    }
}
