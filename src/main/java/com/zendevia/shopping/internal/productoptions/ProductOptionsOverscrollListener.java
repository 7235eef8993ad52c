/*
 * Sends a Marketing shopping event when the options list is overscrolled at the top or bottom.
 */
package com.zendevia.shopping.internal.productoptions;

import com.zendevia.shopping.internal.shared.Marketing;
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class ProductOptionsOverscrollListener implements OverscrollRecyclerView.OverscrollListener {

    public final ProductOptionsFragment fragment;

    public ProductOptionsOverscrollListener(ProductOptionsFragment productOptionsFragment) {
        this.fragment = productOptionsFragment;
    }

    @Override
    public void onBottomOverscroll() {
        fragment.getOptionsViewModelLazy().getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }

    @Override
    public void onTopOverscroll() {
        fragment.getOptionsViewModelLazy().getValue().getShoppingEvents().tryEmit(Marketing.INSTANCE);
    }
}
