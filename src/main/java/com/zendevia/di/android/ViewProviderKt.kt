package com.zendevia.di.android

import android.content.ContextWrapper
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl

/**
 * Resolves the nearest [ScopeAwareActivity] for this view by walking the context chain.
 *
 * @return the activity, or null if the view has no context.
 * @throws ClassCastException if the chain ends at a context that is not a [ScopeAwareActivity].
 */
fun View.activity(): ScopeAwareActivity? {
  var currentContext = this.context
  // Unwraps ContextWrapper layers, such as themed wrappers, until a ScopeAwareActivity or a
  // non-wrapper context is reached.
  while (currentContext !is ScopeAwareActivity) {
    if (currentContext is ContextWrapper) {
      currentContext = currentContext.baseContext
    } else {
      break
    }
  }
  // If the chain ends on a non-wrapper context that is not a ScopeAwareActivity, this cast throws;
  // it yields null only when the view's context is null.
  return currentContext as ScopeAwareActivity?
}

/**
 * Finds the nearest [ViewModelStoreOwner] for this view, or null if not found.
 *
 * Prefers the View Tree owner; falls back to View.getContext() if it is an owner.
 */
fun View.findNearestViewModelStoreOwner(): ViewModelStoreOwner? {
  // Prefer nearest owner provided to this view hierarchy
  val inTree = ViewTreeViewModelStoreOwner.get(this)
  // Only the view's own context is checked here; wrappers around an owner are not unwrapped, so a
  // wrapped activity context yields null.
  return inTree ?: if (this.context is ViewModelStoreOwner) this.context as? ViewModelStoreOwner else null
}

/**
 * Returns the ViewModel for [T] from the nearest [ViewModelStoreOwner] of the view.
 *
 * @param qualifier name to distinguish multiple factories for the same [T].
 * @param paramsHolder extra params forwarded to the factory builder.
 * @return the resolved ViewModel instance.
 * @throws IllegalArgumentException when no ViewModelStoreOwner can be found.
 * @throws NullPointerException if no factory can be resolved.
 */
inline fun <reified T : ViewModel> ViewScopeComponent.viewModel(
  qualifier: String = "",
  paramsHolder: ParametersHolder = ParametersHolder(),
): T {
  val key = createKey(qualifier, T::class.java)
  // The cast throws if the factory registered under this key does not build a
  // ViewModelProvider.Factory.
  val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
  val viewModelStoreOwner = view.findNearestViewModelStoreOwner()
    ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
  val viewModelProvider = ViewModelProvider(viewModelStoreOwner, factory)
  // Including the scope id in the key gives each scope its own instance within one store, even for
  // the same qualifier and type.
  val viewModelKey = key.getViewModelKey(scope.scopeId)
  return viewModelProvider[viewModelKey, T::class.java]
}

/**
 * Returns the ViewModel for [T] shared across the activity scope.
 *
 * Uses the activity-scoped [ViewModelProvider] for sharing with fragments/activities.
 *
 * @param qualifier name to distinguish multiple factories for the same [T].
 * @param paramsHolder extra params forwarded to the factory builder.
 * @return the resolved shared ViewModel instance.
 * @throws NullPointerException when no factory or no Activity can be found.
 */
inline fun <reified T : ViewModel> ViewScopeComponent.sharedViewModel(
  qualifier: String = "",
  paramsHolder: ParametersHolder = ParametersHolder(),
): T {
  val key = createKey(qualifier, T::class.java)
  val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
  // Unlike viewModel, this always uses the activity's store, so views in different fragments with
  // the same scope id share one instance.
  val viewModelProvider = ViewModelProvider(view.activity()!!, factory)
  val viewModelKey = key.getViewModelKey(scope.scopeId)
  return viewModelProvider[viewModelKey, T::class.java]
}

/**
 * Returns a lazy that resolves the ViewModel for [T] from the nearest [ViewModelStoreOwner].
 *
 * The underlying provider is resolved on first access.
 *
 * @param qualifier name to distinguish multiple factories for the same [T].
 * @param paramsHolder extra params forwarded to the factory builder.
 * @param lock object used to synchronize the underlying [Lazy].
 * @return a lazy that resolves the ViewModel on first access.
 */
inline fun <reified T : ViewModel> ViewScopeComponent.lazyViewModel(
  qualifier: String = "",
  paramsHolder: ParametersHolder = ParametersHolder(),
  lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
  // Resolving inside the lazy defers the owner lookup until first access, after the view has been
  // attached and given its tree owner.
  viewModel<T>(qualifier, paramsHolder)
}, lock)

/**
 * Returns a lazy that resolves the ViewModel for [T], shared across the activity scope.
 *
 * The underlying provider is resolved on first access.
 *
 * @param qualifier name to distinguish multiple factories for the same [T].
 * @param paramsHolder extra params forwarded to the factory builder.
 * @param lock object used to synchronize the underlying [Lazy].
 * @return a lazy that resolves the ViewModel on first access.
 */
inline fun <reified T : ViewModel> ViewScopeComponent.lazySharedViewModel(
  qualifier: String = "",
  paramsHolder: ParametersHolder = ParametersHolder(),
  lock: Any? = null,
): Lazy<T> = SynchronizedLazyImpl({
  sharedViewModel<T>(qualifier, paramsHolder)
}, lock)
