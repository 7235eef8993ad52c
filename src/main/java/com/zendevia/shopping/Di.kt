package com.zendevia.shopping

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.shopping.internal.ShoppingImpl

/** One shopping instance for the SDK: the host's Shopping and the shopping UI's ShoppingImpl are the same object. */
internal val shoppingServiceModule = module {
    singleProvide(ShoppingImpl::class.java, "") {
        ShoppingImpl(provide(createKey("", PurchaseTracker::class.java), ParametersHolder()))
    }
    singleProvide(Shopping::class.java, "") { provide(createKey("", ShoppingImpl::class.java), ParametersHolder()) }
}
