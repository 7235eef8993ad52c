/*
 * Fetches view models for a ScopeAwareDialogFragment from the androidx ViewModelProvider, using
 * the factory that summonFactory returns for the key and parameters. Each function builds a key
 * from qualifier and type and stores the instance under that key joined with the fragment's scope
 * id. lazyViewModel runs the same lookup inside SynchronizedLazyImpl with the given lock.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

inline fun <reified T : ViewModel> ScopeAwareDialogFragment.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key = createKey(qualifier, T::class.java)
    // The store name carries the scope id, so one type and qualifier in two scopes gives two
    // separate instances.
    return ViewModelProvider(this, summonFactory(key, paramsHolder) as ViewModelProvider.Factory)
        .get(key.getViewModelKey(scope.scopeId), T::class.java)
}

inline fun <reified T : ViewModel> ScopeAwareDialogFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
    val key = createKey(qualifier, T::class.java)
    ViewModelProvider(this, summonFactory(key, paramsHolder) as ViewModelProvider.Factory)
        .get(key.getViewModelKey(scope.scopeId), T::class.java)
}, lock)

inline fun <reified T : ViewModel> ScopeAwareDialogFragment.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key = createKey(qualifier, T::class.java)
    return ViewModelProvider(this, summonFactory(key, paramsHolder) as ViewModelProvider.Factory)
        .get(key.getViewModelKey(scope.scopeId), T::class.java)
}
