/*
 * Bundles the Android context and log writer passed to shopping internals.
 */
package com.zendevia.shopping.internal

import android.content.Context
import com.zendevia.shopping.internal.log.ShoppingLogWriter

internal class ShoppingDependencies(
    val context: Context,
    val logger: ShoppingLogWriter,
)
