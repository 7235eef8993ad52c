/*
 * A FrameLayout that inflates its title layout into itself once, at construction, and lets callers
 * replace the shown text through setTitle.
 */
package com.zendevia.player.common.widget.title

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.zendevia.player.common.databinding.FwPlayerCommonViewTitleBinding

/**
 * Displays a title.
 */
internal class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * With attachToParent true, the inflated layout becomes a child of this FrameLayout.
     */
    private val binding =
        FwPlayerCommonViewTitleBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
