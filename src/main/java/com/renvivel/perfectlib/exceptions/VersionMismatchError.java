/*
 * Subclass of Error, so handlers that catch Exception let it pass.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class VersionMismatchError extends Error {
    public VersionMismatchError(String str) {
        super(str);
    }
}
