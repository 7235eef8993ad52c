/*
 * Reports how leaving a channel ended: success, or an error for a wrong state or for no joined
 * channel.
 */
package com.zendevia.livestream

public sealed interface LivestreamLeaveChannelResult {
    public object Success: LivestreamLeaveChannelResult
    public sealed interface Error: LivestreamLeaveChannelResult {
        public object WrongState: Error
        public object NotJoined: Error
    }
}
