package com.zendevia.player.common.widget.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.lazyInject
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.databinding.FwPlayerCommonViewMoreBinding

/**
 * The title bar's "more" button: the host's icon or the built-in one, with the channel logo beside it
 * unless it is hidden or there is none.
 */
class MoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = moreViewScope
    private val binding = FwPlayerCommonViewMoreBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewModel by lazyViewModel<MoreViewViewModel>()
    private val imageLoader: ImageLoader by lazyInject()

    fun init(logoUrl: String? = null, hideAvatar: Boolean = false) {
        bindDiToViewLifecycle()
        viewModel.buttonIcon?.let { icon ->
            binding.imgMore.setImageResource(icon.drawableRes)
            icon.tintColor?.let { binding.imgMore.setColorFilter(it) }
        }
        val showLogo = !hideAvatar && !logoUrl.isNullOrEmpty()
        binding.liveLogoBadge.isVisible = showLogo
        if (showLogo) imageLoader.load(logoUrl!!, binding.liveLogoBadge)
    }

    /** [init] as the replay page calls it. */
    fun init(logoImage: String?) = init(logoUrl = logoImage)
}
