package com.zendevia.shopping.internal.productoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.shopping.databinding.FwShoppingFragmentOptionsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class ProductOptionsFragment : ScopeAwareFragment(), ProductOptionsScreen {
    var binding: FwShoppingFragmentOptionsBinding? = null

    private val emptyScope: EmptyScope = EmptyScope()
    /**
     * Main.immediate runs collection on the UI thread without a redispatch, so state updates can
     * touch views directly; SupervisorJob keeps one failed child from cancelling the rest.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * This fragment's DI scope is the empty scope, whose parent decides whether the screen shows
     * anything.
     */
    override val scope: DiScope
        get() = emptyScope

    val optionsAdapter: ProductOptionsAdapter by lazy(ProductOptionsAdapterFactory(this))
    val optionsViewModelLazy =
        SynchronizedLazyImpl(ProductOptionsViewModelInitializer(this, ParametersHolder()), null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FwShoppingFragmentOptionsBinding.inflate(inflater)
        return binding!!.root
    }

    /**
     * Listener removal must come before binding is cleared, since binding is dereferenced with !!.
     */
    override fun onDestroyView() {
        binding!!.rvOptions.removeOverScrollListener()
        binding = null
        // Cancels collection with the view; the scope itself stays active, so a recreated view in the
        // same fragment starts a new collection.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing to show until the fragment is attached to a parent DI scope
        if (emptyScope.parentScope == null) return

        // Touching optionsAdapter here creates it lazily through the factory on first use.
        binding!!.rvOptions.adapter = optionsAdapter
        binding!!.rvOptions.setOverScrollListener(ProductOptionsOverscrollListener(this))

        // Collection starts only after the adapter and overscroll listener are in place.
        coroutineScope.launch { ProductOptionsCollectionContinuation(this@ProductOptionsFragment).collect() }
    }

    /** A value picked: it becomes the attribute's choice and the sheet goes back to the details. */
    override fun onOptionClicked(item: ProductOptionItem) {
        val sharedViewModel = optionsViewModelLazy.value.shoppingSharedViewModel
        sharedViewModel.onOptionSelected(item.attribute.name, item.value)
        sharedViewModel.onBackPressed()
    }

    companion object {
        /** The page shares the scope whose id it is given (the video's). */
        fun newInstance(parentScopeId: String) = ProductOptionsFragment().apply {
            arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
        }
    }

}
