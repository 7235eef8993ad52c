package com.zendevia.shopping.internal.productoptions;

import flow.SourceFlow;
import flow.ValueCollector;
import flow.ValueFlow;
import intrinsics.CoroutineIntrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Wraps the upstream flow so that each value passes through ProductOptionsCollector, with the view
 * model, before reaching downstream.
 */
public final class ProductOptionsFlow implements ValueFlow {

    public final ValueFlow source;
    public final ProductOptionsViewModel viewModel;

    public ProductOptionsFlow(SourceFlow upstream, ProductOptionsViewModel productOptionsViewModel) {
        this.source = upstream;
        this.viewModel = productOptionsViewModel;
    }

    @Override
    public Object collect(ValueCollector downstream, Continuation continuation) {
        Object collect = source.collect(new ProductOptionsCollector(downstream, viewModel), continuation);
        // The suspended marker is passed back unchanged so the caller suspends; any other result
        // completes as Unit.
        return collect == CoroutineIntrinsics.getCoroutineSuspended() ? collect : Unit.INSTANCE;
    }
}
