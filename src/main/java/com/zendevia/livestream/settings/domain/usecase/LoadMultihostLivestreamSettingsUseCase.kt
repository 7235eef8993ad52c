/*
 * Exposes settings loading as an invokable use case: a call suspends, runs the repository's fetch
 * on the IO dispatcher and returns its result, passing any exception through unchanged.
 */
package com.zendevia.livestream.settings.domain.usecase

import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMultihostLivestreamSettingsUseCase(
    private val multihostLivestreamSettingsRepository: MultihostLivestreamSettingsRepository
) {
    suspend operator fun invoke(): MultihostLivestreamSettings {
        return withContext(Dispatchers.IO) {
            multihostLivestreamSettingsRepository.fetch()
        }
    }
}
