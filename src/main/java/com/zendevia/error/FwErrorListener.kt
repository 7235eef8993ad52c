/*
 * Receives each FwError that the hub passes on from a report call.
 */
package com.zendevia.error

public interface FwErrorListener {
    public fun onFwError(error: FwError)
}
