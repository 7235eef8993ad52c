/*
 * Share failures as FwError values, each with an overridable default message; being data classes,
 * equal messages compare equal.
 */
package com.zendevia.error.sharecontent

import com.zendevia.error.FwError

sealed interface ShareContentError : FwError {
    val message: String

    data class SharingFailed(
        override val message: String = "Failed to share feed item"
    ) : ShareContentError

    data class EmptyShareUrl(
        override val message: String = "Share url is empty"
    ) : ShareContentError
}
