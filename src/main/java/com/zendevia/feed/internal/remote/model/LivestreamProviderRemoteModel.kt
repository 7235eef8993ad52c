package com.zendevia.feed.internal.remote.model

import com.zendevia.common.livestream.LivestreamProvider

/** The service a live stream runs on, as the feed names it: the same names as [LivestreamProvider]. */
internal typealias LivestreamProviderRemoteModel = LivestreamProvider
