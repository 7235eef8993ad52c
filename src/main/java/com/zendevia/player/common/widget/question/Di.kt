/*
 * Declares the dependency-injection bindings for the question widget: a module with the logger,
 * the answered-state datastore, a keyboard helper and the interaction service, plus a scope that
 * builds the two question use cases and a factory for QuestionViewModel. The view model factory
 * pulls both use cases from the scope's module each time it creates a view model. The answer use
 * case also needs a String under the "feedElementId" qualifier and a PlayerLogger.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.authentication.Authenticator
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel
import com.zendevia.storage.KeyValueStorage
import com.zendevia.uikit.util.KeyboardUtils

val questionFeatureModule: DiModule = module {
    // The logger is built with the fixed labels "Interaction" and "Question", and
    // SendQuestionAnswerUseCase in the scope below resolves its logger by the same key.
    singleProvide(PlayerLogger::class.java, "") {
        PlayerLogger("Interaction", "Question")
    }

    singleProvide(QuestionAnsweredDataStore::class.java, "") {
        QuestionAnsweredDataStore(
            provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
        )
    }

    // Each view that watches the keyboard gets its own observer.
    factoryProvide(KeyboardUtils::class.java, "") { KeyboardUtils() }

    factoryProvide(QuestionInteractionService::class.java, "") {
        // The device id comes from a String bound under the "DEVICE_ID_QUALIFIER" qualifier, so
        // the key's type and qualifier must both match that binding.
        QuestionInteractionService(
            provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
            provide(createKey("", Authenticator::class.java), ParametersHolder()),
            provide(createKey("", HttpClient::class.java), ParametersHolder())
        )
    }
}

/**
 * A custom getter means every read of this property runs scope { } again, giving a new DiScope
 * whose view model factory cache starts empty.
 */
val questionFeatureScope: DiScope
    get() = scope {
        module {
            factoryProvide(ObserveQuestionUseCase::class.java, "") {
                ObserveQuestionUseCase(
                    provide(createKey("", QuestionEventsRepository::class.java), ParametersHolder())
                )
            }

            factoryProvide(SendQuestionAnswerUseCase::class.java, "") {
                // Resolving this fails unless a String is reachable under the "feedElementId"
                // qualifier when the use case is requested.
                SendQuestionAnswerUseCase(
                    provide(createKey("feedElementId", String::class.java), ParametersHolder()),
                    provide(createKey("", QuestionEventsRepository::class.java), ParametersHolder()),
                    provide(createKey("", PlayerLogger::class.java), ParametersHolder())
                )
            }

            // Inside the object expressions below, `this` would mean the anonymous object, so the
            // module receiver is captured here for their provide calls.
            val module = this
            val viewModelKey = createKey("", QuestionViewModel::class.java)
            // Written straight into factories, so the QuestionViewModel key yields a
            // ViewModelProvider.Factory rather than a view model.
            factories[viewModelKey] = object : TypeFactory<ViewModelProvider.Factory> {
                // The view model factory is created once and reused for later builds
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        // modelClass is ignored: any requested class gets a QuestionViewModel cast
                        // to T, with both use cases resolved anew on every create call.
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            @Suppress("UNCHECKED_CAST")
                            return QuestionViewModel(
                                module.provide(createKey("", ObserveQuestionUseCase::class.java), ParametersHolder()),
                                module.provide(createKey("", SendQuestionAnswerUseCase::class.java), ParametersHolder())
                            ) as T
                        }
                    }
                    factory = created
                    return created
                }
            }
        }
    }
