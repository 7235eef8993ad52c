/*
 * A function object that, when applied to a DiScope, registers singletons for the embed instance
 * id, the view options and a new AppLog.
 */
package com.zendevia.sdk.internal

import com.zendevia.di.scope.DiScope
import com.zendevia.sdk.internal.log.AppLog
import com.zendevia.viewoptions.ViewOptions

internal class SdkDiScope(
    private val viewOptions: ViewOptions,
    private val embedInstanceId: String
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        scope.module {
            // provides embedInstanceId to whole DI scope
            singleProvide<String>("embedInstanceId") {
                embedInstanceId
            }

            // provides viewOption to whole DI scope
            singleProvide<ViewOptions>("") {
                viewOptions
            }

            singleProvide<AppLog>("") {
                AppLog()
            }
        }
    }
}
