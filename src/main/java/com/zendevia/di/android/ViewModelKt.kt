package com.zendevia.di.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/**
 * Registers a ViewModel provider for [T] with an optional [qualifier].
 *
 * @param qualifier name to distinguish multiple factories for the same [T].
 * @param viewModelLambda factory lambda that receives a [ParametersHolder].
 */
inline fun <reified T : ViewModel> DiModule.viewModel(
  qualifier: String = "",
  noinline viewModelLambda: (paramsHolder: ParametersHolder) -> T,
) {
  val key = createKey(qualifier, T::class.java)
  val typeFactory = object : TypeFactory<ViewModelProvider.Factory> {
    private var factory: ViewModelProvider.Factory? = null
    private var factoryParams: ParametersHolder? = null

    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
      // The factory is cached per paramsHolder; a call with a different paramsHolder gets a
      // new factory built on its own parameters.
      return factory?.takeIf { factoryParams === paramsHolder } ?: run {
        val createdFactory = object : ViewModelProvider.Factory {
          @Suppress("UNCHECKED_CAST")
          override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
            // The cast is unchecked: the lambda's result is returned whatever modelClass asks for,
            // so a mismatched class fails only where the caller uses it.
            return viewModelLambda(paramsHolder) as VM
          }
        }
        factory = createdFactory
        factoryParams = paramsHolder
        createdFactory
      }
    }
  }
  // A second registration with the same qualifier and type replaces the earlier one.
  factories[key] = typeFactory
}
