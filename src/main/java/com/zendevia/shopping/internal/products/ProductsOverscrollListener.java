/*
 * Maps overscroll past either end of the products list to a Marketing event on the products view
 * model's shopping events.
 */
package com.zendevia.shopping.internal.products;

import com.zendevia.shopping.internal.shared.Marketing;
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class ProductsOverscrollListener implements OverscrollRecyclerView.OverscrollListener {

    public final ShoppingProductsFragment fragment;

    public ProductsOverscrollListener(ShoppingProductsFragment shoppingProductsFragment) {
        this.fragment = shoppingProductsFragment;
    }


    @Override
    public void onBottomOverscroll() {
        fragment.getProductsViewModelLazy().getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }

    @Override
    public void onTopOverscroll() {
        fragment.getProductsViewModelLazy().getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }
}
