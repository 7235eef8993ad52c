/*
 * DI factory that builds a new AnalyticsEventsMapper on every call from two values resolved out of
 * the module: the feed resource info provider and the embed instance id string.
 */
package com.zendevia.storyblock.internal

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

class AnalyticsEventsMapperFactory(private val diModule: DiModule) : (ParametersHolder) -> Any? {

    override fun invoke(parametersHolder: ParametersHolder): Any? {
        // Both lookups use fresh ParametersHolder instances; the caller's parametersHolder is not
        // passed on.
        val resourceInfoProvider: FeedResourceInfoProvider =
            diModule.provide(
                createKey("", FeedResourceInfoProvider::class.java),
                ParametersHolder()
            )
        val embedInstanceId: String =
            diModule.provide(
                createKey("embedInstanceId", String::class.java),
                ParametersHolder()
            )
        return AnalyticsEventsMapper(
            resourceInfoProvider,
            embedInstanceId,
        )
    }
}
