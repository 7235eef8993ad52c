package com.zendevia.player.common.widget.adbadge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.player.common.databinding.FwPlayerCommonViewAdBadgeBinding

/**
 * The "Ad" badge on an ad's page or feed item: hidden until [init] (given the scope of the embed
 * showing it; the embed's ad badge option carries no settings yet), hidden again by [destroy].
 */
class AdBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = FwPlayerCommonViewAdBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.adBadge.isVisible = false
    }

    fun init(scopeId: String) {
        binding.adBadge.isVisible = true
    }

    fun destroy() {
        binding.adBadge.isVisible = false
    }
}
