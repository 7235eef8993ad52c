package com.zendevia.shopping.internal.productdetails;

import flow.SourceFlow;
import flow.ValueCollector;
import flow.ValueFlow;
import intrinsics.CoroutineIntrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Wraps the upstream flow so that each value passes through ProductDetailsItemsCollector, with the
 * view model, before reaching downstream.
 */
public final class ProductDetailsFlow implements ValueFlow {

    public final ValueFlow source;
    public final ProductDetailsViewModel viewModel;

    public ProductDetailsFlow(SourceFlow upstream, ProductDetailsViewModel productDetailsViewModel) {
        source = upstream;
        viewModel = productDetailsViewModel;
    }

    @Override
    public Object collect(ValueCollector downstream, Continuation continuation) {
        Object collect = source.collect(new ProductDetailsItemsCollector(downstream, viewModel), continuation);
        // The suspended marker must be passed back unchanged so the coroutine can resume; any
        // other result completes as Unit.
        return collect == CoroutineIntrinsics.getCoroutineSuspended() ? collect : Unit.INSTANCE;
    }
}
