package com.renvivel.perfectlib;

/**
 * Defers notifying the captured progress listener until run() executes.
 */
final class TagHandlerRunnable2 implements Runnable {
    private final DownloadTasks.SkuQuery listener;

    private TagHandlerRunnable2(DownloadTasks.SkuQuery progressCallback) {
        listener = progressCallback;
    }

    public static Runnable create(DownloadTasks.SkuQuery progressCallback) {
        return new TagHandlerRunnable2(progressCallback);
    }

    @Override
    public final void run() {
        // The listener is captured once, so every run notifies the same one.
        TagHandler.notifyListener(listener);
    }
}
