/*
 * Registers and unregisters listeners; the hub keeps them in a concurrent set.
 */
package com.zendevia.error

public interface FwErrorObservable {
    public fun addListener(listener: FwErrorListener)
    public fun removeListener(listener: FwErrorListener)
}
