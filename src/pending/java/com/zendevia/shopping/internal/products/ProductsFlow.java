package com.zendevia.shopping.internal.products;

import flow.SourceFlow;
import flow.ValueCollector;
import flow.ValueFlow;
import intrinsics.CoroutineIntrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Wraps the upstream flow so that each value passes through ProductsMappingCollector, with the
 * view model, before reaching downstream.
 */
public final class ProductsFlow implements ValueFlow {

    public final ValueFlow source;
    public final ProductsViewModel viewModel;

    public ProductsFlow(SourceFlow upstream, ProductsViewModel productsViewModel) {
        this.source = upstream;
        this.viewModel = productsViewModel;
    }

    @Override
    public Object collect(ValueCollector downstream, Continuation continuation) {
        Object collect = source.collect(new ProductsMappingCollector(downstream, viewModel), continuation);
        // The suspended marker must be propagated unchanged; any other result is normalised to
        // Unit.
        return collect == CoroutineIntrinsics.getCoroutineSuspended() ? collect : Unit.INSTANCE;
    }
}
