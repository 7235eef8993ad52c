package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.viewoptions.ViewOptions

/**
 * DI factory that always hands back the ViewOptions instance it was given, ignoring the call's
 * parameters.
 */
class ViewOptionsFactory(private val viewOptions: ViewOptions) : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return viewOptions
    }
}
