/*
 * Reports how player initialization ended: either a View showing the stream, or an error holding
 * the engine's exception or marking a wrong state.
 */
package com.zendevia.livestream

import android.view.View

public sealed interface LivestreamInitializationResult {
    public data class Success(val livestreamView: View): LivestreamInitializationResult
    public sealed interface Error: LivestreamInitializationResult {
        public data class EngineFailed(val exception: Exception): Error
        public object WrongState: Error
    }
}
