/*
 * Checked IOException subtype, so callers must catch or declare it. It can wrap a cause or be
 * created with no cause.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

import java.io.IOException;

@Keep
public final class NoNetworkConnectionException extends IOException {
    public NoNetworkConnectionException(Throwable th) {
        super(th);
    }

    public NoNetworkConnectionException() {
    }
}
