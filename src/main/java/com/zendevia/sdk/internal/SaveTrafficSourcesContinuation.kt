/*
 * A suspending step that saves traffic sources for the given session id through the component's
 * repository.
 */
package com.zendevia.sdk.internal

internal class SaveTrafficSourcesContinuation(
    private val component: PlayerLauncherComponent,
    private val sessionId: String
) {
    suspend operator fun invoke() {
        component.trafficSourceRepository.saveTrafficSources(sessionId)
    }
}
