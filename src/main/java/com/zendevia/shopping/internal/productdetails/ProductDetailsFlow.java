/*
 * Flow that adapts an upstream flow for product details by wrapping every collector in a
 * ProductDetailsItemsCollector tied to the view model.
 */
package com.zendevia.shopping.internal.productdetails;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProductDetailsFlow implements Flow {

    public final Flow source;
    public final ProductDetailsViewModel viewModel;

    public ProductDetailsFlow(Flow upstream, ProductDetailsViewModel productDetailsViewModel) {
        source = upstream;
        viewModel = productDetailsViewModel;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        Object result = source.collect(new ProductDetailsItemsCollector(downstream, viewModel), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
