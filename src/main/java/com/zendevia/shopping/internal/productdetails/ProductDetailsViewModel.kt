package com.zendevia.shopping.internal.productdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.formatPrice
import com.zendevia.shopping.internal.formatPriceRange
import com.zendevia.shopping.internal.getThemeTextColorRes
import com.zendevia.shopping.internal.productdetails.colorselector.ColorSelectorState
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.internal.shared.ShoppingViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The product details page's view model: turns the shared shopping state into the page's rows
 * (pictures, name and price of the chosen unit, one row per attribute, description) and passes
 * choices back to the shared view model.
 */
internal class ProductDetailsViewModel(
    val sharedViewModel: ShoppingViewModel,
    val localeProvider: LocaleProvider,
    val availabilityChecker: AvailabilityChecker,
    shoppingImpl: ShoppingImpl,
) : ViewModel() {

    /** Read once at creation, like the options page. */
    val options: ShoppingViewOptions = shoppingImpl.viewOptions.value

    /** Builds the attribute rows of a state. */
    val optionItems: (ShoppingState) -> List<Identifiable> = ::buildOptionItems

    @Suppress("UNCHECKED_CAST")
    val productDetailsState: StateFlow<ProductDetailsState> =
        (ProductDetailsFlow(sharedViewModel.shoppingState, this) as Flow<ProductDetailsState>)
            .stateIn(viewModelScope, SharingStarted.Eagerly, ProductDetailsState(emptyList()))

    /** Positions the list should scroll to. */
    val indexFlow = MutableSharedFlow<IndexHolder?>()
    val productDetailsScrollEvent = indexFlow

    /** The shared events flow, for the list's overscroll signal (dropped while nobody collects). */
    val shoppingEvents = sharedViewModel.events

    /** A colour tapped: it becomes the colour attribute's choice. */
    val optionSelector = OptionSelector(this)

    class OptionSelector(private val viewModel: ProductDetailsViewModel) {
        fun select(optionName: String, selectedOption: String) {
            viewModel.sharedViewModel.onOptionSelected(optionName, selectedOption)
        }
    }

    init {
        viewModelScope.launch { ProductDetailsStateCollector(this@ProductDetailsViewModel).collectState() }
    }

    private val themeColors: ThemeColors
        get() = if (options.theme == ShoppingTheme.DARK) DarkThemeColors() else LightThemeColors()

    /**
     * Header (the units' pictures, at the chosen unit's), title (the chosen unit's price and
     * original price; without a unit, the range of the unit prices), the attribute rows and the
     * description.
     */
    fun buildItems(
        shoppingState: ShoppingState,
        optionItems: (ShoppingState) -> List<Identifiable>,
        currentLocale: Locale,
    ): List<Identifiable> {
        val product = shoppingState.currentProduct
        val unit = shoppingState.findSelectedUnit()
        val images = product.units.mapNotNull { it.image }.distinctBy { it.id }
        val imagePosition = unit?.image?.let { image -> images.indexOfFirst { it.id == image.id } }?.takeIf { it >= 0 } ?: 0
        val prices = product.units.map { it.price }
        val price = if (unit != null) {
            formatPrice(unit.price, currentLocale, "N/A")
        } else {
            formatPriceRange(currentLocale, prices.minByOrNull { it.amount }, prices.maxByOrNull { it.amount }) ?: "N/A"
        }
        val colors = themeColors
        return listOf(
            ProductDetailsHeaderItem(
                "header",
                images,
                imagePosition,
                options.theme,
                shoppingState.currentProductHasKeyMoment,
                shoppingState.onKeyMomentClicked,
            ),
            ProductDetailsTitleItem(
                "title",
                product.name,
                price,
                unit?.originalPrice?.let { formatPrice(it, currentLocale, "") } ?: "",
                options.productDetailsOptions.linkButtonOptions.isVisible,
                options.theme.getThemeTextColorRes(),
                R.color.fw__text_grey,
                product.hidePrice,
            ),
        ) + optionItems(shoppingState) + DescriptionItem("description", product.description, colors.textColor, colors.textColor)
    }

    /**
     * A colour attribute gets the swatches (each the picture of a unit of that colour, dimmed when
     * the colour makes no available unit with the other choices); another attribute gets a row
     * with its chosen value, marked unavailable when the choices pick no available unit.
     */
    private fun buildOptionItems(state: ShoppingState): List<Identifiable> {
        val colors = themeColors
        val isDark = options.theme == ShoppingTheme.DARK
        return state.currentUserSelection.map { attribute ->
            if (attribute.category == ProductUnitOption.CATEGORY.COLOR) {
                ColorSelectorItem(
                    "color_${attribute.name}",
                    attribute,
                    colors.dividerColor,
                    ColorSelectorState(
                        colors.textColor,
                        attribute.selectedOption ?: "",
                        colors.textColor,
                        attribute.options.map { value ->
                            ProductColorItem(
                                ProductUnitOption(attribute.name, value, ProductUnitOption.CATEGORY.COLOR),
                                state.currentProduct.units.firstOrNull { unit ->
                                    unit.options.any { it.name == attribute.name && it.value == value }
                                }?.image,
                                value == attribute.selectedOption,
                                availabilityChecker.isCombinationAvailable(state, attribute.name, value),
                                if (isDark) ProductColorItem.darkThemeResources else ProductColorItem.lightThemeResources,
                            )
                        },
                    ),
                )
            } else {
                OptionsItem(
                    "option_${attribute.name}",
                    attribute,
                    attribute.name,
                    attribute.selectedOption ?: "",
                    colors,
                    attribute.selectedOption?.let { !availabilityChecker.isCombinationAvailable(state, attribute.name, it) } ?: false,
                )
            }
        }
    }

    companion object {
        /** Scrolls the page back to its first row. */
        @JvmStatic
        fun onPatternShape(viewModel: ProductDetailsViewModel) {
            viewModel.viewModelScope.launch { ProductDetailsEventEmitter(viewModel, 0).emitIndex() }
        }
    }
}
