/*
 * Groups link-button and CTA-button options, each with its own defaults.
 */
package com.zendevia.shopping

class ProductDetailsOptions(
    val linkButtonOptions: LinkButtonOptions = LinkButtonOptions(),
    val shoppingCtaButtonOptions: ShoppingCtaButtonOptions = ShoppingCtaButtonOptions()
)
