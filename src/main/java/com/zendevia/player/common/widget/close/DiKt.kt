/*
 * Registers how CloseViewModel instances are created in a DI scope. The module maps
 * CloseViewModel's key to a TypeFactory that hands out a ViewModelProvider.Factory, and that
 * factory resolves each constructor dependency from the scope when the ViewModel is created.
 * closeFeatureScope is a getter, so each read builds a new scope with its own TypeFactory and its
 * own cached factory.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

internal val closeFeatureScope: DiScope
    get() = scope {
        module {
            factories[createKey("", CloseViewModel::class.java)] =
                object : TypeFactory<ViewModelProvider.Factory> {
                    // Built once, then reused for every later request
                    private var factory: ViewModelProvider.Factory? = null

                    // The first call creates and stores the factory, and later calls return that
                    // same instance; paramsHolder is never read.
                    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                        factory?.let { return it }
                        val created = object : ViewModelProvider.Factory {
                            // Dependencies are resolved on every create call, not when the factory
                            // is built. modelClass is not consulted, and a CloseViewModel is
                            // returned cast to T.
                            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                                // Fetched once per create call, so the close and PiP icons both
                                // come from the same PlayerUiOption.
                                val playerUiOption = provide<PlayerUiOption>(
                                    createKey("", PlayerUiOption::class.java), ParametersHolder()
                                )
                                // The Boolean flag is looked up under a named qualifier with
                                // Boolean::class.javaObjectType. The key therefore uses the boxed
                                // java.lang.Boolean class, not the primitive class that
                                // Boolean::class.java would give.
                                return CloseViewModel(
                                    pipObservable = provide(createKey("", PipObservable::class.java), ParametersHolder()),
                                    storyBlockCompactStateProvider = provide(
                                        createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder()
                                    ),
                                    pipCommander = provide(createKey("", PipCommander::class.java), ParametersHolder()),
                                    logger = provide(createKey("", PlayerLogger::class.java), ParametersHolder()),
                                    errorReporter = provide(createKey("", FwErrorReporter::class.java), ParametersHolder()),
                                    closeIcon = playerUiOption.closeButtonOption.icon,
                                    pipIcon = playerUiOption.pipButtonOption.icon,
                                    showFullScreenIconOnStoryBlock = provide<Boolean>(
                                        createKey(
                                            "STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER",
                                            Boolean::class.javaObjectType
                                        ),
                                        ParametersHolder()
                                    ),
                                    storyBlockCommander = provide(
                                        createKey("", StoryBlockCommander::class.java), ParametersHolder()
                                    )
                                ) as T
                            }
                        }
                        factory = created
                        return created
                    }
                }
        }
    }
