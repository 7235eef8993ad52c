/*
 * Holds one SDK-level FwError, a singleton with no payload.
 */
package com.zendevia.error.sdk

import com.zendevia.error.FwError

sealed interface SdkLevelError : FwError {
    object SdkNotInitialized : SdkLevelError
}
