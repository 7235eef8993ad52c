/*
 * Log writer for the single-host livestream path, built like the player writer: it has a fixed
 * tag, and every call is forwarded unchanged to DefaultLogWriter.DefaultImpls with this writer as
 * the first argument. Each of the six levels has a Function0 overload and a String overload, and
 * the class keeps no fields.
 */
package com.zendevia.livestream.singlehost.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class SingleHostLogWriter implements DefaultLogWriter {
    /**
     * In the supplier form, the target, throwable and Function0 pass straight through, so this
     * class adds no filtering or formatting of its own.
     */
    @Override
    public final void d(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.d(this, target, e, function);
    }

    @Override
    public final void e(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, function);
    }

    @Override
    public final void i(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, function);
    }

    @Override
    public final void v(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, function);
    }

    @Override
    public final void w(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, function);
    }

    @Override
    public final void wtf(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, function);
    }

    /**
     * The String form keeps the message-first argument order when it hands off, matching the
     * shared method's signature.
     */
    @Override
    public final void d(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, e);
    }

    @Override
    public final void e(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, e);
    }

    @Override
    public final void i(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, e);
    }

    @Override
    public final void v(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, e);
    }

    @Override
    public final void w(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, e);
    }

    @Override
    public final void wtf(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, e);
    }

    /**
     * The tag begins with the livestream player writer's tag and adds a further segment, so a
     * prefix match on the shorter text catches lines from both writers.
     */
    @Override
    public final String getTag() {
        return "Livestream:Player:SingleHost";
    }
}
