package com.zendevia.shopping.internal.bottomsheet

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.shopping.internal.shared.ShoppingSheetMode

/** The CTA button belongs to the product details page: it shows only while that page does. */
internal class PageChangeListener(private val sheet: ShoppingBottomSheet) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        sheet.binding.btnCta.isVisible = position == ShoppingSheetMode.PRODUCT_DETAILS.ordinal
    }
}
