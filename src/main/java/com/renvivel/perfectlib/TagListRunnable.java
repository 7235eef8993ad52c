/*
 * Runnable that, when run, calls TagHandler.notifyNoLicense with the list-tags callback captured
 * at creation; nothing happens until run is called.
 */
package com.renvivel.perfectlib;

final class TagListRunnable implements Runnable {

    private final TagHandler.ListTagsCallback callback;

    @Override
    public final void run() {
        TagHandler.notifyNoLicense(callback);
    }

    private TagListRunnable(final TagHandler.ListTagsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(final TagHandler.ListTagsCallback callback) {
        return new TagListRunnable(callback);
    }
}
