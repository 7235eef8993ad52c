/*
 * Supplies a fallback embedded-cart fragment: each read of instance builds a new placeholder that
 * throws IllegalStateException as soon as it is resumed.
 */
package com.zendevia.shopping

import androidx.fragment.app.Fragment

class DefaultEmbeddedCartFactory : EmbeddedCartFactory {
    override val instance: Fragment
        get() = DummyFragment()

    class DummyFragment : Fragment() {
        override fun onResume() {
            super.onResume()
            error("Custom checkout not set, but requested. Use TorbeDex.shopping.setCustomCheckout(factory) to set custom checkout fragment")
        }
    }
}
