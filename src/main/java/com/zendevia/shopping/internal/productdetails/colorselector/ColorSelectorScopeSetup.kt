package com.zendevia.shopping.internal.productdetails.colorselector

import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

/** The colour selector's scope: the SDK's image loader for the swatches. */
internal object ColorSelectorScopeSetup : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.module(imageLoaderModule)
    }
}
