/*
 * Reports how a channel join ended: success, or a failed join, a wrong state or an earlier join
 * still active.
 */
package com.zendevia.livestream

public sealed interface LivestreamJoinChannelResult {
    public object Success: LivestreamJoinChannelResult
    public sealed interface Error: LivestreamJoinChannelResult {
        public object ErrorJoining: Error
        public object WrongState: Error
        public object AlreadyJoined: Error
    }
}
