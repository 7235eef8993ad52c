package com.zendevia.shopping.internal.productoptions

import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Gets the options page's view model from the factory its scope binds, stored in the fragment
 * under a key of the fragment's scope.
 */
internal class ProductOptionsViewModelInitializer(
    private val fragment: ProductOptionsFragment,
    private val parametersHolder: ParametersHolder,
) : () -> ProductOptionsViewModel {
    override fun invoke(): ProductOptionsViewModel {
        val key = createKey("", ProductOptionsViewModel::class.java)
        val factory = fragment.summonFactory(key, parametersHolder) as ViewModelProvider.Factory
        return ViewModelProvider(fragment, factory)
            .get(key.getViewModelKey(fragment.scope.scopeId), ProductOptionsViewModel::class.java)
    }
}
