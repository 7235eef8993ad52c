/*
 * Supplies a new random UUID string on each invocation, as a function object.
 */
package com.zendevia.datatracking

import java.util.UUID

private object UuidSupplier : () -> String {
    override fun invoke(): String = UUID.randomUUID().toString()
}
