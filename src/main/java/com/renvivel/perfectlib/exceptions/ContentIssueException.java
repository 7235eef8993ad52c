/*
 * Unchecked exception built from either a message or a cause.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

@Keep
public final class ContentIssueException extends RuntimeException {
    public ContentIssueException(String str) {
        super(str);
    }

    /**
     * Passing only a cause sets the message to the cause's toString.
     */
    public ContentIssueException(Throwable th) {
        super(th);
    }
}
