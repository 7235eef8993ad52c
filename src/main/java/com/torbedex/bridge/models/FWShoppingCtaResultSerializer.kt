/*
 * Key names matching FWShoppingCtaResultDeserializer; no functions are declared here.
 */
package com.torbedex.bridge.models

object FWShoppingCtaResultSerializer {

    private const val RES_KEY = "res"
    private const val TIPS_KEY = "tips"
}
