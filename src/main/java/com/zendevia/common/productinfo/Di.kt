/*
 * Binds ProductInfoProvider to ProductInfoProviderImpl through singleProvide so injected consumers
 * get that implementation.
 */
package com.zendevia.common.productinfo

import com.zendevia.common.productinfo.internal.ProductInfoProviderImpl
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

val commonServiceModule: DiModule = module {
    singleProvide<ProductInfoProvider> { ProductInfoProviderImpl() }
}
