/*
 * ProgressListener adapter that forwards each progress value it receives to
 * TagHandler.access$9800, together with the ProgressSink captured at creation.
 */
package com.renvivel.perfectlib;

final class TagSinkDoubleConsumer implements app.network.ProgressListener {
    private final Utility.ProgressSink tagSink;

    private TagSinkDoubleConsumer(Utility.ProgressSink progressSink) {
        this.tagSink = progressSink;
    }

    public static app.network.ProgressListener create(Utility.ProgressSink progressSink) {
        return new TagSinkDoubleConsumer(progressSink);
    }

    @Override
    public final void onProgress(double d) {
        TagHandler.access$9800(this.tagSink, d);
    }
}
