/*
 * Pairs a livestream tracker with one livestream's identifier, adding no behavior.
 */
package com.zendevia.livestream.singlehost.internal

import com.zendevia.livestream.tracking.LivestreamTracker

internal class ClearSignal(val tracker: LivestreamTracker, val livestreamId: String)
