/*
 * SkuQuery implementation that forwards each progress value, unchanged as a double, to
 * TagHandler.reportProgress along with the captured EventBus reporter.
 */
package com.renvivel.perfectlib;

final class EventBusProgressListener implements SkuRequests.SkuQuery {
    private final BeautyEngineHolder.EventBus reporter;

    private EventBusProgressListener(final BeautyEngineHolder.EventBus reporter) {
        this.reporter = reporter;
    }

    public static SkuRequests.SkuQuery create(final BeautyEngineHolder.EventBus reporter) {
        return new EventBusProgressListener(reporter);
    }

    @Override
    public final void onProgress(final double progress) {
        TagHandler.reportProgress(reporter, progress);
    }
}
