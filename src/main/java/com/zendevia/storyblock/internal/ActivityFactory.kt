package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.di.common.ParametersHolder

/**
 * DI factory that ignores its parameters and always returns the Activity it was constructed with.
 */
class ActivityFactory(private val activity: Activity) : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return activity
    }
}
