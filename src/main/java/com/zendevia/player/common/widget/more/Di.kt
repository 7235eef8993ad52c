/*
 * Registers MoreOptionsViewHelper as a single instance, and builds a scope that adds the image
 * loader module plus a factory entry keyed by MoreViewViewModel's class. That entry yields a
 * ViewModelProvider.Factory which creates MoreViewViewModel from the button icon of the
 * PlayerUiOption the scope provides.
 */
package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.common.DiNode
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

val moreFeatureModule: DiModule = module {
    singleProvide(MoreOptionsViewHelper::class.java, "") { MoreOptionsViewHelper() }
}

val moreViewScope: DiScope = scope {
    module(imageLoaderModule)
    module {
        // Kept so that create can look up PlayerUiOption from this node when a view model is
        // built, not when the module is declared.
        val node: DiNode = this
        val key = createKey("", MoreViewViewModel::class.java)
        factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
            // The view model factory is created once and reused afterwards
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                // Every call after the first returns the cached factory, whatever parameters it is
                // given.
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val option: PlayerUiOption = node.provide(
                            createKey("", PlayerUiOption::class.java),
                            ParametersHolder(),
                        )
                        // modelClass is ignored, so every request yields a MoreViewViewModel cast
                        // to T.
                        return MoreViewViewModel(option.videoDetailsOption.buttonIcon) as T
                    }
                }
                factory = created
                return created
            }
        }
    }
}
