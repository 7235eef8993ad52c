package com.zendevia.error.player

/**
 * Not an FwError, so these reasons never reach FwErrorReporter directly.
 */
public sealed interface PipEnterError {
    // Client developer turned off PiP
    public object DisabledByClient : PipEnterError

    // User turned off PiP
    public object DisabledByUser : PipEnterError
    public object NotSupported : PipEnterError
    public object NoPlayingPlayer : PipEnterError
    public object NoActivePlayer : PipEnterError

    /**
     * Refused because the SDK has not been initialized yet.
     */
    public object SdkIsNotInitialized : PipEnterError
}
