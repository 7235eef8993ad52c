/*
 * Declares four report callbacks, each taking its own tracking-values type and returning nothing.
 */
package com.zendevia.livestream.tracking

/**
 * Callers may invoke these in any order, since the interface sets no call sequence.
 */
interface LivestreamTracker {
    fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues)
    fun reportError(errorValues: LivestreamTrackingValues.ErrorValues)
    fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues)
    fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues)
}
