/*
 * Player FwError cases; unlike PipEnterError, this type is an FwError.
 */
package com.zendevia.error.player

import com.zendevia.error.FwError

public sealed interface PlayerError : FwError {
    public object FailedToEnterPip : PlayerError
}
