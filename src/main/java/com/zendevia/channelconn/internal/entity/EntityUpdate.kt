/*
 * Declares the closed set of highlight changes: a poll highlighted or unhighlighted, a full entity
 * list, any other entity, or a single shared no-op update.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

/** A change to the livestream's highlighted entities. */
internal sealed interface EntityUpdate

internal data class PollHighlighted(val entity: LivestreamEntity) : EntityUpdate

internal data class PollUnhighlighted(val entity: LivestreamEntity) : EntityUpdate

internal data class EntityListUpdate(val entities: List<LivestreamEntity>) : EntityUpdate

internal object NoOpEntityUpdate : EntityUpdate

internal data class OtherEntityUpdate(val entity: LivestreamEntity) : EntityUpdate
