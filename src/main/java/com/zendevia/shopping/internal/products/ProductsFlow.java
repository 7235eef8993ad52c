/*
 * Flow for the products screen that wraps each downstream collector in a ProductsMappingCollector
 * and passes the view model along.
 */
package com.zendevia.shopping.internal.products;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProductsFlow implements Flow {

    public final Flow source;
    public final ProductsViewModel viewModel;

    public ProductsFlow(Flow upstream, ProductsViewModel productsViewModel) {
        this.source = upstream;
        this.viewModel = productsViewModel;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        Object result = source.collect(new ProductsMappingCollector(downstream, viewModel), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
