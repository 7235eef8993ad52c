/*
 * Builds the shared Gson instance by registering every feed type adapter factory and then every
 * livestream factory on one builder.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.feedTypeAdapterFactories
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zendevia.player.pager.livestreamplayer.livestreamTypeAdapterFactories

internal object CoreGsonBinding : (ParametersHolder) -> Gson {
    override fun invoke(parametersHolder: ParametersHolder): Gson {
        return GsonBuilder().apply {
            // Feed factories go in before livestream ones, and GsonBuilder's registration order
            // decides which factory wins when two handle the same type.
            feedTypeAdapterFactories.forEach {
                registerTypeAdapterFactory(it)
            }
            livestreamTypeAdapterFactories.forEach {
                registerTypeAdapterFactory(it)
            }
        }.create()
    }
}
