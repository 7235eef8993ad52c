/*
 * Routes shopping log calls at six levels, in two forms each, to the DefaultLogWriter interface's
 * shared default bodies, and supplies only the tag "Shopping". Each override passes this writer as
 * the receiver to the matching static helper in DefaultImpls, which is how Java reaches Kotlin
 * interface default methods. Any instance member those bodies call therefore resolves on this
 * writer.
 */
package com.zendevia.shopping.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class ShoppingLogWriter implements DefaultLogWriter {
    /**
     * Lazy form: the message arrives as a Function0 rather than a built string, and the argument
     * order target, throwable, message must match the DefaultImpls helper.
     */
    @Override
    public void d(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.d(this, target, throwable, message);
    }

    @Override
    public void e(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.e(this, target, throwable, message);
    }

    @Override
    public void i(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.i(this, target, throwable, message);
    }

    @Override
    public void v(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.v(this, target, throwable, message);
    }

    @Override
    public void w(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.w(this, target, throwable, message);
    }

    @Override
    public void wtf(LogTarget target, Throwable throwable, Function0 message) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, throwable, message);
    }

    /**
     * Eager form: the message is already a String and comes first, and this different argument
     * order selects the other helper overload.
     */
    @Override
    public void d(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, throwable);
    }

    @Override
    public void e(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, throwable);
    }

    @Override
    public void i(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, throwable);
    }

    @Override
    public void v(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, throwable);
    }

    @Override
    public void w(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, throwable);
    }

    @Override
    public void wtf(String message, LogTarget target, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, throwable);
    }

    /**
     * Fixed tag returned on every call; changing it changes the label the default bodies can read
     * from this writer.
     */
    @Override
    public String getTag() {
        return "Shopping";
    }
}
