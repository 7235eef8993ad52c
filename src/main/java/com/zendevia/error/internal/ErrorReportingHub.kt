/*
 * Passes each reported error to every currently registered listener, acting as both reporter and
 * observable so one instance links senders and receivers.
 */
package com.zendevia.error.internal

import com.zendevia.error.FwError
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.FwErrorReporter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

public class ErrorReportingHub : FwErrorReporter, FwErrorObservable {

    @JvmField
    public val listeners: MutableSet<FwErrorListener> = Collections.newSetFromMap(ConcurrentHashMap())

    override fun addListener(listener: FwErrorListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: FwErrorListener) {
        listeners.remove(listener)
    }

    override fun report(error: FwError) {
        listeners.forEach { it.onFwError(error) }
    }
}
