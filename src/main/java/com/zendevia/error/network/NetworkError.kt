/*
 * Network FwError cases; the only one is an authentication failure.
 */
package com.zendevia.error.network

import com.zendevia.error.FwError

public sealed interface NetworkError : FwError {
    public object Authentication : NetworkError
}
