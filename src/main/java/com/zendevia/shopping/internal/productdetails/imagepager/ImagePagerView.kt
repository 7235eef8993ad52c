package com.zendevia.shopping.internal.productdetails.imagepager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zendevia.shopping.databinding.FwShoppingImagePagerViewBinding

/** The product's pictures, one page each, with an "n/N" indicator. */
internal class ImagePagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @JvmField
    val binding = FwShoppingImagePagerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** Scrolls smoothly to the picture at the position. */
    fun setCurrentPosition(position: Int) {
        binding.rvImagePager.setCurrentItem(position, true)
    }
}
