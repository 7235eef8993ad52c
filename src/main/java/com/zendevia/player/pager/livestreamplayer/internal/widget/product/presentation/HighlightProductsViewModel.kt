/*
 * Turns the stream of highlight events into a list of clickable product items for the page's view.
 * Each event updates an ordered set of ids. The whole state is then rebuilt by looking those ids
 * up in the streamable's products, so ids with no matching product are dropped. Taps go out
 * through actions, and onImpressed reports each product once for the life of the view model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.ProductPayload
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import com.zendevia.shopping.internal.toDefaultProductPayload
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Follows the host's highlight events and shows the page's products they name (ids of no product of the page are
 * left out); a tap on one is passed on, and each shown product's impression is reported once.
 */
internal class HighlightProductsViewModel(
    private val streamable: Streamable,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
) : ViewModel() {

    /**
     * A LinkedHashSet keeps first-highlight order and ignores duplicates, so highlighting an id
     * that is already present does not move it.
     */
    private val highlightedIds = LinkedHashSet<String>()
    /**
     * Holds the internalIds already reported by onImpressed; it is never cleared, so a product
     * that is unhighlighted and then highlighted again is not reported twice.
     */
    private val impressedIds = mutableSetOf<String>()

    private val _uiState = MutableStateFlow(HighlightProductsState())
    val uiState: StateFlow<HighlightProductsState> = _uiState

    /**
     * tryEmit never suspends: a tap emitted with no collector is lost, and the one extra slot
     * holds a tap while a collector is busy.
     */
    private val _actions = MutableSharedFlow<UiAction>(extraBufferCapacity = 1)
    val actions: SharedFlow<UiAction> = _actions

    init {
        viewModelScope.launch {
            highlightProductEventsRepository.highlightProductEventsFlow.collect { event ->
                when (event) {
                    is HighlightProductEvent.Reset -> {
                        highlightedIds.clear()
                        highlightedIds += event.highlightProducts.map { it.id }
                    }
                    is HighlightProductEvent.SingleProduct.Highlighted -> highlightedIds += event.product.id
                    is HighlightProductEvent.SingleProduct.UnHighlighted -> highlightedIds -= event.product.id
                    is HighlightProductEvent.MultipleProduct.Highlighted -> highlightedIds += event.products.map { it.id }
                    is HighlightProductEvent.MultipleProduct.UnHighlighted -> highlightedIds -= event.products.map { it.id }.toSet()
                }
                // Example: ids [a, b, x], where x matches no product, give items for a and b only;
                // an id matches either a product's internalId or its id.
                _uiState.value = HighlightProductsState(
                    highlightedIds.mapNotNull { id -> streamable.products.firstOrNull { it.internalId == id || it.id == id } }
                        .map { product -> HighlightProductItem(product) { _actions.tryEmit(UiAction.OnProductClicked(product)) } }
                )
            }
        }
    }

    fun onImpressed(listener: ((ProductPayload) -> Unit)?) {
        uiState.value.highlightedItems.forEach { item ->
            if (impressedIds.add(item.product.internalId)) listener?.invoke(item.product.toDefaultProductPayload())
        }
    }
}
