package com.zendevia.livestream

import android.view.View

/**
 * Represents a user in a livestream.
 *
 * @property uid The unique identifier of the user.
 * @property livestreamView The view associated with the user in the livestream.
 */
data class LivestreamUser(
    val uid: Int,
    val livestreamView: View
)
