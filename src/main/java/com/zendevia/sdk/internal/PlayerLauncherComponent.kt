/*
 * Holds the dependencies and mutable state that the player launch flow shares: context, id
 * generator, traffic source repository, a DI scope, a main-thread coroutine scope, and nullable
 * per-launch values that are filled in later.
 */
package com.zendevia.sdk.internal

import android.content.Context
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.sdk.internal.log.AppLog
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

internal class PlayerLauncherComponent(
    val context: Context,
    val idGenerator: UniqueIdProvider,
    val trafficSourceRepository: TrafficSourceRepository,
) : ScopeComponent {
    /**
     * Starts out as an [EmptyScope].
     */
    override var scope: DiScope = EmptyScope()

    /**
     * The SupervisorJob stops one failed child coroutine from cancelling its siblings, and
     * MainScope runs the work on the main thread.
     */
    val coroutineScope: CoroutineScope = MainScope() + SupervisorJob() + CoroutineName("PlayerLauncher")

    var embedInstanceId: String? = null
    var viewOptions: ViewOptions? = null
    var logAppender: AppLog? = null
}
