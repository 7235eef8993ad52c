/*
 * Builds a ProductDetailsAdapter from one ProductDetailsListener. On each invoke it gathers the
 * listener's lifecycle scope, HTML parser, image loader and click handlers, so the adapter gets
 * whatever the listener holds at that moment.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.lifecycle.lifecycleScope

internal class ProductDetailsViewModelFactory(private val viewModel: ProductDetailsListener) :
    () -> ProductDetailsAdapter {

    override fun invoke(): ProductDetailsAdapter {
        // lifecycleScope is the androidx LifecycleOwner extension, so the adapter's coroutines are
        // cancelled when that lifecycle is destroyed.
        val scope = viewModel.lifecycleScope
        val htmlParser = viewModel.htmlParser
        val colorClickFunction = ColorClickFunction(viewModel)
        // A bound reference, so link clicks always reach this same viewModel instance.
        val onPdpLinkClick = viewModel::onPdpLinkClick
        val imageLoader = imageLoaderOf(viewModel)

        return ProductDetailsAdapter(
            viewModel,
            scope,
            htmlParser,
            imageLoader,
            colorClickFunction,
            onPdpLinkClick,
        )
    }
}
