/*
 * Groups two stateless singleton error cases under one marker interface, so callers can compare
 * them by identity.
 */
package com.zendevia.sdk

interface FireworkInitError {
    object AlreadyInitializedError : FireworkInitError
    object InitializationError : FireworkInitError
}
