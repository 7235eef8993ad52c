package com.zendevia.sdk

import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.internal.commerce.PixelPurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/** Builds the purchase tracker on the module's event tracker when it is first provided. */
internal class PurchaseTrackerBinding(private val module: DiModule) : (ParametersHolder) -> PurchaseTracker {
    override fun invoke(parametersHolder: ParametersHolder): PurchaseTracker {
        return PixelPurchaseTracker(module.provide(createKey("", EventTracker::class.java), ParametersHolder()))
    }
}
