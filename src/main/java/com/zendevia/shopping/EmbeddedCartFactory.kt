/*
 * Contract for supplying the Fragment shown as the embedded cart.
 */
package com.zendevia.shopping

import androidx.fragment.app.Fragment

/**
 * Factory for [Fragment].
 * */
interface EmbeddedCartFactory {
    val instance: Fragment
}
