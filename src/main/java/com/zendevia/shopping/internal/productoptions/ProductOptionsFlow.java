/*
 * Flow for product options that routes every upstream value through a ProductOptionsCollector
 * bound to the view model before it reaches downstream.
 */
package com.zendevia.shopping.internal.productoptions;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProductOptionsFlow implements Flow {

    public final Flow source;
    public final ProductOptionsViewModel viewModel;

    public ProductOptionsFlow(Flow upstream, ProductOptionsViewModel productOptionsViewModel) {
        this.source = upstream;
        this.viewModel = productOptionsViewModel;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        Object result = source.collect(new ProductOptionsCollector(downstream, viewModel), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
