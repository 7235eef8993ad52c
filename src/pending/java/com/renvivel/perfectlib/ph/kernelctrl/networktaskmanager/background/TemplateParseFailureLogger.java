package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import callback.Consumer;
import app.prefs.Logger2;

/**
 * Error handler for the template parse step; it expects a Throwable and logs it under the guid of
 * the Marketing task it was created for.
 */
final class TemplateParseFailureLogger implements Consumer {
    public static Consumer create(final Marketing task) {
        return new TemplateParseFailureLogger(task);
    }

    private final Marketing task;

    private TemplateParseFailureLogger(final Marketing task) {
        this.task = task;
    }

    @Override
    public void accept(final Object o) {
        // Passing anything other than a Throwable throws ClassCastException here.
        final Throwable throwable = (Throwable) o;
        Logger2.error("BackgroundDownloader", "[parseTemplate] failed. guid=" + task.guid, throwable);
    }
}
