/*
 * Entry point for raising an FwError; the hub passes it on to its listeners.
 */
package com.zendevia.error

public interface FwErrorReporter {
    public fun report(error: FwError)
}
