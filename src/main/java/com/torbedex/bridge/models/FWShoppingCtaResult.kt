/*
 * Outcome of a shopping CTA: a result code and optional tips text.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes

data class FWShoppingCtaResult(
    val res: FWShoppingCtaResultRes? = null,
    val tips: String? = null
)
