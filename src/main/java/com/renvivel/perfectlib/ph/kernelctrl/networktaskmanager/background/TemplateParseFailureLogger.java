package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import io.reactivex.functions.Consumer;
import app.prefs.Logger2;

/**
 * Error handler for the template parse step; it expects a Throwable and logs it under the guid of
 * the BackgroundTemplateMetadata task it was created for.
 */
final class TemplateParseFailureLogger implements Consumer {
    public static Consumer create(final BackgroundTemplateMetadata task) {
        return new TemplateParseFailureLogger(task);
    }

    private final BackgroundTemplateMetadata task;

    private TemplateParseFailureLogger(final BackgroundTemplateMetadata task) {
        this.task = task;
    }

    @Override
    public void accept(final Object o) {
        // Passing anything other than a Throwable throws ClassCastException here.
        final Throwable throwable = (Throwable) o;
        Logger2.error("BackgroundDownloader", "[parseTemplate] failed. guid=" + task.guid, throwable);
    }
}
