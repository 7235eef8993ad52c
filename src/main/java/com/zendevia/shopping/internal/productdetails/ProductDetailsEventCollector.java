/*
 * Collects events for the product details view model and reacts only to PatternShape.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.shopping.internal.shared.PatternShape;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProductDetailsEventCollector implements FlowCollector {

    public final ProductDetailsViewModel viewModel;

    public ProductDetailsEventCollector(ProductDetailsViewModel productDetailsViewModel) {
        this.viewModel = productDetailsViewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        if (value instanceof PatternShape) {
            ProductDetailsViewModel.onPatternShape(viewModel);
        }
        return Unit.INSTANCE;
    }
}
