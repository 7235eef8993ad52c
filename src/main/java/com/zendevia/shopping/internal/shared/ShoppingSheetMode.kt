package com.zendevia.shopping.internal.shared

/** The screen the shopping sheet shows. */
internal enum class ShoppingSheetMode { PRODUCTS, PRODUCT_DETAILS, PRODUCT_OPTIONS, CUSTOM_CHECKOUT }
