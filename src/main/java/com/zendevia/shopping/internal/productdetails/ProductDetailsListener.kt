/*
 * Builds the shopping sheet's product details page in a child scope that adds the SDK image
 * loader. The view model, image loader and adapter are created lazily on first use. Once the view
 * exists and the scope has a parent, the list gets its adapter and overscroll listener, and two
 * collectors start: one for the rows and one for scroll positions. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.databinding.FwShoppingFragmentProductDetailsBinding
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.toProductPayload
import com.zendevia.shopping.internal.utils.HtmlParser
import kotlinx.coroutines.launch

/**
 * The product details page of the shopping sheet: the current product's rows, scrolled back to
 * the top on request; taps on attributes, colours and the product page link go to the view model.
 */
internal class ProductDetailsListener : ScopeAwareFragment() {

    override val scope: DiScope = scope { module(imageLoaderModule) }

    /**
     * The view model comes from the factory bound in the scope. It is stored in this fragment's
     * ViewModelStore under a key built from the scope id, so each scope gets its own instance.
     */
    @JvmField
    val viewModelLazy = SynchronizedLazyImpl({
        val key = createKey("", ProductDetailsViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        ViewModelProvider(this, factory).get(key.getViewModelKey(scope.scopeId), ProductDetailsViewModel::class.java)
    }, null)

    /**
     * Another name for viewModelLazy, so both return the same instance.
     */
    val optionsViewModel: Lazy<ProductDetailsViewModel> = viewModelLazy

    @JvmField
    val adapterLazy = lazy(ProductDetailsViewModelFactory(this))

    /**
     * Throws on first use when the scope has no ImageLoader binding.
     */
    val imageLoaderLazy = SynchronizedLazyImpl({
        scope.provide(createKey("", ImageLoader::class.java), ParametersHolder())
            ?: error("No value found for type " + ImageLoader::class.java)
    }, null)

    val htmlParser: HtmlParser by lazy { HtmlParser(requireContext()) }

    private var _binding: FwShoppingFragmentProductDetailsBinding? = null
    /**
     * Throws outside the view's lifetime, because _binding is null there.
     */
    val binding: FwShoppingFragmentProductDetailsBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FwShoppingFragmentProductDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent scope nothing is wired, and the page stays an empty list.
        if (scope.parentScope == null) return
        binding.rvProductDetails.adapter = adapterLazy.value
        binding.rvProductDetails.setOverScrollListener(ProductDetailsOverscrollListener(this))
        // Both collectors run in the view's lifecycle scope, so they end with the view rather than
        // with the fragment.
        viewLifecycleOwner.lifecycleScope.launch { ProductDetailsListStateCollector(this@ProductDetailsListener).collect() }
        viewLifecycleOwner.lifecycleScope.launch { ScrollEventCollector(this@ProductDetailsListener).collect() }
    }

    override fun onDestroyView() {
        // The listener is removed before _binding is cleared, because binding throws once it is
        // null.
        binding.rvProductDetails.removeOverScrollListener()
        _binding = null
        super.onDestroyView()
    }

    /**
     * The product page link: tracked, then offered to the host's product link listener; when the
     * host does not handle it the chosen unit's (else the first unit's) page opens in a browser.
     */
    fun onPdpLinkClick() {
        val sharedViewModel = viewModelLazy.value.sharedViewModel
        // With no shopping state, nothing is tracked and nothing opens.
        val state = sharedViewModel.shoppingState.value ?: return
        val unit = state.findSelectedUnit() ?: state.currentProduct.units.firstOrNull()
        // The click event is sent before the unit check, so it is tracked even when there is no
        // unit; its URL is then null.
        sharedViewModel.sendEvent(ShoppingEvent.ClickPdpLink(state.toProductPayload(), sharedViewModel.trackingDrawerState, unit?.url))
        val shoppingImpl: ShoppingImpl = sharedViewModel.shoppingImpl
        if (unit == null) {
            shoppingImpl.reportShoppingError(ShoppingError.ShowProductInfoError.NullUnitId)
            return
        }
        // The click counts as handled only if a listener is set and returns true; a missing
        // listener falls through to the browser.
        val handled = shoppingImpl.productLinkClickListener?.onProductLinkClick(
            state.currentProduct.id,
            unit.id,
            unit.url,
            sharedViewModel.videoInfo,
        ) == true
        if (!handled) {
            // An empty URL is reported rather than passed to the browser.
            if (unit.url.isEmpty()) {
                shoppingImpl.reportShoppingError(ShoppingError.ShowProductInfoError.NullProductWebUrl)
                return
            }
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(unit.url)))
            } catch (e: Exception) {
                // A failure to start the activity, such as no app able to open the URL, is
                // reported and goes no further.
                shoppingImpl.reportShoppingError(ShoppingError.ShowProductInfoError.FailedToLaunchUrl)
            }
        }
    }

    companion object {
        /** The page shares the scope whose id it is given (the video's). */
        fun newInstance(parentScopeId: String) = ProductDetailsListener().apply {
            arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
        }
    }
}

/** The details page's view model. */
internal fun productOptionsOf(fragment: ProductDetailsListener): ProductDetailsViewModel = fragment.viewModelLazy.value

/** The details page's image loader. */
internal fun imageLoaderOf(fragment: ProductDetailsListener): ImageLoader = fragment.imageLoaderLazy.value
