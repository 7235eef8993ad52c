/*
 * Runnable that, when run, passes the captured ProgressListener to TagHandler.notifyListener on
 * whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class TagHandlerRunnable2 implements Runnable {
    private final app.network.ProgressListener listener;

    private TagHandlerRunnable2(app.network.ProgressListener progressCallback) {
        listener = progressCallback;
    }

    public static Runnable create(app.network.ProgressListener progressCallback) {
        return new TagHandlerRunnable2(progressCallback);
    }

    @Override
    public final void run() {
        TagHandler.notifyListener(listener);
    }
}
