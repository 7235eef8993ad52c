/*
 * Feeds each emitted details state into the list adapter.
 */
package com.zendevia.shopping.internal.productdetails;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProductDetailsListCollector implements FlowCollector {

    public final ProductDetailsListener fragment;

    public ProductDetailsListCollector(ProductDetailsListener productDetailsListener) {
        this.fragment = productDetailsListener;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        ProductDetailsState productDetailsState = (ProductDetailsState) value;
        fragment.adapterLazy.getValue().submitList(productDetailsState.getItems());
        return Unit.INSTANCE;
    }
}
