/*
 * Extension functions that resolve ViewModels for a ScopeAwareFragment through its DI scope. Each
 * one builds a key from the qualifier and the reified class, and asks summonFactory for a factory
 * from the fragment's scope chain. It then hands that factory to ViewModelProvider, which stores
 * the instance under a key derived from the scope id. Fragment variants use the fragment's
 * ViewModelStore, shared variants use the host activity's, and lazy variants defer the whole
 * lookup until first access.
 */
package com.zendevia.di.android

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

inline fun <reified T : ViewModel> ScopeAwareFragment.findViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val type = T::class.java
    val key = createKey(qualifier, type)

    // A factory is summoned on every call, even when the store already holds the ViewModel; a null
    // or non-factory result makes this cast throw.
    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    return ViewModelProvider(this, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}

/**
 * Runs the same lookup as findViewModel, deferred into a lambda that is passed to
 * SynchronizedLazyImpl together with the optional lock.
 */
inline fun <reified T : ViewModel> ScopeAwareFragment.lazyViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    val type = T::class.java
    val key = createKey(qualifier, type)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    ViewModelProvider(this, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}, lock)

inline fun <reified T : ViewModel> ScopeAwareFragment.findSharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val type = T::class.java
    val key = createKey(qualifier, type)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    // The activity owns the instance, so it outlives this fragment, but the key still carries this
    // fragment's scope id; a host that is not a ScopeAwareActivity makes the !! throw.
    return ViewModelProvider(requireScopeAwareActivity()!!, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}

inline fun <reified T : ViewModel> ScopeAwareFragment.lazySharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder(),
    lock: Any? = null
): Lazy<T> = SynchronizedLazyImpl({
    val type = T::class.java
    val key = createKey(qualifier, type)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    ViewModelProvider(requireScopeAwareActivity()!!, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}, lock)

/**
 * requireActivity throws when the fragment is not attached; an attached host that is not a
 * ScopeAwareActivity yields null.
 */
fun Fragment.requireScopeAwareActivity(): ScopeAwareActivity? = when (val activity = requireActivity()) {
    is ScopeAwareActivity -> activity
    else -> null
}

inline fun <reified T : ViewModel> ScopeAwareFragment.sharedViewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val type = T::class.java
    val key = createKey(qualifier, type)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    return ViewModelProvider(requireScopeAwareActivity()!!, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}

inline fun <reified T : ViewModel> ScopeAwareFragment.viewModel(
    qualifier: String = "",
    paramsHolder: ParametersHolder = ParametersHolder()
): T {
    val type = T::class.java
    val key = createKey(qualifier, type)

    val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
    return ViewModelProvider(this, factory).get(
        key.getViewModelKey(scope.scopeId),
        type
    )
}
