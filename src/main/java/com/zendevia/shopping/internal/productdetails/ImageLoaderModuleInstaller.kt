/*
 * Registers imageLoaderModule in whichever DiScope it is invoked with, so it can be passed
 * anywhere a (DiScope) -> Unit is expected.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

internal object ImageLoaderModuleInstaller : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.module(imageLoaderModule)
    }
}
