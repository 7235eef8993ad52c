/*
 * DI factory that assembles a new AudioStateObservable on each call from three module-provided
 * values. It resolves them in order: the mute-on-launch flag, the GlobalAudioManager and the embed
 * instance id.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager

class AudioStateObservableFactory(private val diModule: DiModule) : (ParametersHolder) -> Any? {

    override fun invoke(parametersHolder: ParametersHolder): Any? {
        // javaObjectType makes the key's class java.lang.Boolean instead of the primitive boolean
        // class that Boolean::class.java would give.
        val muteOnLaunch: Boolean = diModule.provide(
            createKey("MUTE_ON_LAUNCH_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        val globalAudioManager: GlobalAudioManager =
            diModule.provide(
                createKey("", GlobalAudioManager::class.java),
                ParametersHolder()
            )
        val embedInstanceId: String = diModule.provide(
            createKey("embedInstanceId", String::class.java),
            ParametersHolder()
        )
        return AudioStateObservable(
            muteOnLaunch,
            globalAudioManager,
            embedInstanceId,
        )
    }
}
