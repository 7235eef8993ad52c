/*
 * Holds a single AsteriskNotationFilterMatcher, exposed as the public filter property.
 */
package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.common.AsteriskNotationFilterMatcher

class EngagementEventFilter(
    val filter: AsteriskNotationFilterMatcher
)
