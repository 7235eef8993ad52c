/*
 * Turns overscroll at either end of the details list into a Marketing shopping event.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.shopping.internal.shared.Marketing;
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class ProductDetailsOverscrollListener implements OverscrollRecyclerView.OverscrollListener {

    public final ProductDetailsListener fragment;

    public ProductDetailsOverscrollListener(ProductDetailsListener productDetailsListener) {
        this.fragment = productDetailsListener;
    }

    @Override
    public void onBottomOverscroll() {
        fragment.viewModelLazy.getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }

    @Override
    public void onTopOverscroll() {
        fragment.viewModelLazy.getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }
}
