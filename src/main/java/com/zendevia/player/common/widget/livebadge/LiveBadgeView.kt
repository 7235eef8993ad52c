/*
 * Inflates its badge layout into this frame layout and shows the live indicator only for the Live
 * badge type.
 */
package com.zendevia.player.common.widget.livebadge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible

import com.zendevia.player.common.databinding.FwPlayerCommonViewLiveBadgeBinding

internal class LiveBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = FwPlayerCommonViewLiveBadgeBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    fun setBadgeType(type: BadgeType) {
        // Replay and None both hide the indicator, and isVisible set to false means GONE, so a
        // hidden indicator takes no layout space.
        binding.fwPlayerCommonLive.isVisible = type == BadgeType.Live
    }

    enum class BadgeType {
        Live,
        Replay,
        None
    }
}
