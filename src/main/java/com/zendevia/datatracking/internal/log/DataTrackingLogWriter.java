/*
 * A log writer with the fixed tag "DataTracking". It forwards every level method, in both the
 * lazy-message and the ready-message forms, to the interface's DefaultImpls, passing itself as the
 * receiver.
 */
package com.zendevia.datatracking.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class DataTrackingLogWriter implements DefaultLogWriter {
    @Override // com.zendevia.logger.DefaultLogWriter
    public final String getTag() {
        return "DataTracking";
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void d(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.d(this, logTarget, throwable, messageProvider);
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void e(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.e(this, logTarget, throwable, messageProvider);
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void i(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.i(this, logTarget, throwable, messageProvider);
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void v(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.v(this, logTarget, throwable, messageProvider);
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void w(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.w(this, logTarget, throwable, messageProvider);
    }

    @Override // com.zendevia.logger.DefaultLogWriter
    public final void wtf(LogTarget logTarget, Throwable throwable, Function0<String> messageProvider) {
        DefaultLogWriter.DefaultImpls.wtf(this, logTarget, throwable, messageProvider);
    }

    @Override
    public final void d(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.d(this, message, logTarget, throwable);
    }

    @Override
    public final void e(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.e(this, message, logTarget, throwable);
    }

    @Override
    public final void i(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.i(this, message, logTarget, throwable);
    }

    @Override
    public final void v(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.v(this, message, logTarget, throwable);
    }

    @Override
    public final void w(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.w(this, message, logTarget, throwable);
    }

    @Override
    public final void wtf(String message, LogTarget logTarget, Throwable throwable) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, logTarget, throwable);
    }
}
