/*
 * Wires the poll widget. The module binds one PollInteractionStore and builds a new
 * PollInteractionService on each resolution, and the repositories send answers through them. Each
 * widget's scope builds its own logger and a PollViewModel whose observing and answering both go
 * through one resolved PollEventsRepository.
 */
package com.zendevia.player.common.widget.poll

import com.zendevia.authentication.Authenticator
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.data.store.PollInteractionStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.presentation.PollViewModel
import com.zendevia.storage.KeyValueStorage

/** The poll answers' service and store (as questionFeatureModule binds the question's), for the pages' repositories. */
val pollFeatureModule: DiModule = module {
    // One store instance serves every resolution, so every repository reads and writes through the
    // same object.
    singleProvide(PollInteractionStore::class.java, "") {
        PollInteractionStore(provide(createKey("", KeyValueStorage::class.java), ParametersHolder()))
    }

    // A factory, so each resolution builds a new service; the service refreshes its token on each
    // call and keeps nothing from a previous answer.
    factoryProvide(PollInteractionService::class.java, "") {
        PollInteractionService(
            provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
            provide(createKey("", Authenticator::class.java), ParametersHolder()),
            provide(createKey("", HttpClient::class.java), ParametersHolder())
        )
    }
}

/** A poll widget's scope: its view model over the page's PollEventsRepository. */
internal fun pollFeatureScope(isPermanent: Boolean): DiScope = scope {
    module {
        singleProvide(PlayerLogger::class.java, "") { PlayerLogger("Interaction", "Poll") }
        // The same repository instance goes to the use case and to the view model, so the poll
        // shown and the answer sent come from one source. isPermanent is fixed when the scope is
        // built.
        viewModel<PollViewModel> {
            val repository = provide(createKey("", PollEventsRepository::class.java), ParametersHolder())
            PollViewModel(ObservePollUseCase(repository), repository, isPermanent)
        }
    }
}
