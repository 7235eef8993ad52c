/*
 * Wraps an optional feed resource; the private constructor leaves Builder.build() as the only way
 * to create one, and the copied field stays mutable afterwards.
 */
package com.zendevia.viewoptions

import com.zendevia.common.feed.FeedResource

class BaseOption private constructor() {

    var feedResource: FeedResource? = null

    class Builder {
        private var feedResource: FeedResource? = null

        fun feedResource(feedResource: FeedResource?) = apply { this.feedResource = feedResource }
        fun build(): BaseOption =
            BaseOption().apply {
                this@apply.feedResource = this@Builder.feedResource
            }
    }
}
