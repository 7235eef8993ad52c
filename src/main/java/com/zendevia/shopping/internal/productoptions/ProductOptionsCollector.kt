/*
 * Turns each shared shopping state into a ProductOptionsState and passes it to the upstream
 * collector. A null state, or one with no user-intention attribute, yields an empty title and
 * list, which clears the sheet. Otherwise each option value becomes one item. It is marked
 * selected when it equals the attribute's selected option, gets its availability from the view
 * model's checker, and is styled by theme.
 */
package com.zendevia.shopping.internal.productoptions

import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ShoppingState
import kotlinx.coroutines.flow.FlowCollector

internal class ProductOptionsCollector(
    private val upstream: FlowCollector<ProductOptionsState>,
    private val viewModel: ProductOptionsViewModel
) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        // Default emitted for the null cases, so upstream receives a value for every incoming
        // state.
        var outcome: ProductOptionsState = ProductOptionsState("", emptyList())

        if (value != null) {
            val intent = value.userIntentionAttribute

            if (intent != null) {
                val currentName: String = intent.name
                val selectedOption = intent.selectedOption
                val styleItems: MutableList<ProductOptionItem> = ArrayList()

                // One item per option value, flagged as selected and/or available
                for (item in intent.options) {
                    val availability = viewModel.availabilityChecker.isCombinationAvailable(value, intent.name, item)
                    val selected: Boolean = selectedOption == item
                    // Any theme other than DARK, including null, gets LIGHT_STYLE.
                    val style: ProductOptionItem.Style = if (viewModel.options.theme != ShoppingTheme.DARK) ProductOptionItem.LIGHT_STYLE else ProductOptionItem.DARK_STYLE
                    val newItem = ProductOptionItem(intent, item, selected, availability, style)
                    styleItems.add(newItem)
                }

                outcome = ProductOptionsState(currentName, styleItems)
            }
        }

        upstream.emit(outcome)
    }
}
