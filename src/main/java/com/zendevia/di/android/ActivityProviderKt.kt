/*
 * Resolves ViewModels for a ScopeAwareActivity through the DI container. A key built from the
 * qualifier and the class selects a factory via summonFactory, and ViewModelProvider then fetches
 * or creates the instance under a key derived from the activity's scope id. viewModel and
 * findViewModel do this at once, while lazyViewModel defers it to first access behind a lock.
 */
package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.isScopeValid
import com.zendevia.di.lazy.SynchronizedLazyImpl

internal inline fun <reified T : ViewModel> ScopeAwareActivity.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
): T {
    val key = createKey(qualifier, T::class.java)

    // The cast throws if the summoned object is not a ViewModelProvider.Factory.
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory

    val provider = ViewModelProvider(this, factory)
    val viewModelKey = key.getViewModelKey(scope.scopeId)

    return provider.get(viewModelKey, T::class.java)
}

internal inline fun <reified T : ViewModel> ScopeAwareActivity.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val key = createKey(qualifier, T::class.java)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory

    val provider = ViewModelProvider(this, factory)
    val viewModelKey = key.getViewModelKey(scope.scopeId)

    return provider.get(viewModelKey, T::class.java)
}

internal inline fun <reified T : ViewModel> ScopeAwareActivity.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> {
    return SynchronizedLazyImpl({
        val key = createKey(qualifier, T::class.java)

        val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory

        val provider = ViewModelProvider(this, factory)
        val viewModelKey = key.getViewModelKey(scope.scopeId)

        provider.get(viewModelKey, T::class.java)
    }, lock)
}

/**
 * True only when both the activity's own scope and the parent scope id from the intent extra are
 * valid; a missing extra is checked as an empty id.
 */
internal fun ScopeAwareActivity.scopeBounded(): Boolean {
    return isScopeValid(scope.scopeId)
            && isScopeValid(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG").orEmpty())
}
