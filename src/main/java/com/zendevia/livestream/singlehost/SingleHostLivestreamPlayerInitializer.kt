/*
 * Gives the player framework the single-host DI module; the getter reads SingleHostModules.module
 * on each access instead of storing it.
 */
package com.zendevia.livestream.singlehost

import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.livestream.singlehost.internal.SingleHostModules

class SingleHostLivestreamPlayerInitializer : LivestreamPlayerInitializer {
    override val livestreamPlayerModule: DiModule
        get() = SingleHostModules.module
}
