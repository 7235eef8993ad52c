/*
 * A contract for supplying a livestream player DI module through livestreamPlayerModule.
 */
package com.zendevia.livestream

import com.zendevia.di.module.DiModule

interface LivestreamPlayerInitializer {
    val livestreamPlayerModule: DiModule
}
