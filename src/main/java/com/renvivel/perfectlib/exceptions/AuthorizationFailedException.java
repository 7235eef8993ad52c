/*
 * Unchecked exception that carries the numeric status code of a failed authorization, available
 * through getStatusCode and included in the message.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class AuthorizationFailedException extends IllegalStateException {
    private final int statusCode;

    public AuthorizationFailedException(int i) {
        super("status code is " + i);
        this.statusCode = i;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Replaces Throwable's default text, which would begin with the class name and then give the
     * message.
     */
    @Override // java.lang.Throwable
    public final String toString() {
        return "Authorization failed. statusCode=" + this.statusCode;
    }
}
