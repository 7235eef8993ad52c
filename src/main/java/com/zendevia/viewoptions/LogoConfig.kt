/*
 * Models whether and how a logo is shown as a sealed hierarchy: both Logo variants carry a channel
 * id, are clickable by default and report showLogo true, while NoLogo reports false and has no
 * channel id.
 */
package com.zendevia.viewoptions

sealed interface LogoConfig {
    val showLogo: Boolean

    sealed interface Logo : LogoConfig {
        val channelId: String
        val isClickable: Boolean

        data class AggregatorLogo(
            override val channelId: String,
            override val isClickable: Boolean = true,
        ) : Logo {
            override val showLogo: Boolean = true
        }

        data class CreatorLogo(
            override val channelId: String,
            override val isClickable: Boolean = true,
        ) : Logo {
            override val showLogo: Boolean = true
        }
    }

    object NoLogo : LogoConfig {
        override val showLogo: Boolean = false
    }
}
