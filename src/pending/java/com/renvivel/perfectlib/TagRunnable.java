package com.renvivel.perfectlib;

/**
 * Action that runs the tag sync session step once per invocation.
 */
final class TagRunnable implements RxFunctions.ActionTask {

    private final TagHandler.SyncSession handler;

    private TagRunnable(TagHandler.SyncSession handler) {
        this.handler = handler;
    }

    public static RxFunctions.ActionTask create(TagHandler.SyncSession handler) {
        return new TagRunnable(handler);
    }

    @Override
    public final void run() throws Exception {
        TagHandler.access$5400(handler);
    }
}
