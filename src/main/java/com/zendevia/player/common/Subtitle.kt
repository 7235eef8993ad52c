/*
 * Serializable subtitle entry with a fixed serialVersionUID for stable Java serialization.
 */
package com.zendevia.player.common

import java.io.Serializable

internal data class Subtitle(val key: String, val locale: String, val url: String) : Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
