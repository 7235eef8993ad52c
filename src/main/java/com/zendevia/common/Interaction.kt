package com.zendevia.common

import java.io.Serializable

/** An interaction (poll, question) attached to a video. */
sealed interface Interaction : Serializable
