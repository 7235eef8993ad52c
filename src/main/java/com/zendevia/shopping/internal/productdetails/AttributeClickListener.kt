/*
 * Click handler for an options row that forwards the row's attribute to the shared view model's
 * onAttributeClicked.
 */
package com.zendevia.shopping.internal.productdetails

import android.view.View

internal class AttributeClickListener(
    private val viewModel: ProductDetailsAdapter,
    private val item: Identifiable
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Throws ClassCastException if the item is not an OptionsItem.
        val attribute = (item as OptionsItem).attribute

        val callbacks = viewModel.onAttributeClickListener
        callbacks.optionsViewModel.value.sharedViewModel.onAttributeClicked(attribute)
    }
}
