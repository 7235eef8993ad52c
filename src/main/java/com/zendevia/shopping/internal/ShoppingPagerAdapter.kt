/*
 * Supplies the shopping sheet's pages to a ViewPager2, one page per ShoppingSheetMode value. The
 * first three pages are built from parentScopeId. The cart page comes from the factory held by
 * shoppingImpl. FragmentStateAdapter calls createFragment only when it needs a new fragment, so
 * the factory in place at that moment decides the cart page.
 */
package com.zendevia.shopping.internal

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zendevia.shopping.internal.productdetails.ProductDetailsListener
import com.zendevia.shopping.internal.productoptions.ProductOptionsFragment
import com.zendevia.shopping.internal.products.ShoppingProductsFragment
import com.zendevia.shopping.internal.shared.ShoppingSheetMode

internal class ShoppingPagerAdapter(
    private val parentScopeId: String,
    private val shoppingImpl: ShoppingImpl,
    childFragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(childFragmentManager, lifecycle) {

    /**
     * This count must line up with the branches in createFragment. If there are more modes than
     * the four handled positions, paging onto position 4 throws.
     */
    override fun getItemCount() = ShoppingSheetMode.values().size

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ShoppingProductsFragment.newInstance(parentScopeId)
            1 -> ProductDetailsListener.newInstance(parentScopeId)
            2 -> ProductOptionsFragment.newInstance(parentScopeId)
            // The factory is read at this moment, so setEmbeddedCartFactory only affects cart
            // pages created afterwards.
            3 -> shoppingImpl.embeddedCartFactory.instance
            else -> throw IllegalStateException(
                "Invalid adapter position: $position. " +
                    "Possible values are in range 0..${ShoppingSheetMode.values().lastIndex}",
            )
        }
    }
}
