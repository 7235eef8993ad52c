package com.renvivel.perfectlib;

/**
 * When tag sync completes, calls TagHandler.onTagSyncComplete for the captured handler.
 */
final class TagCompleteAction implements TaskInterfaces.ActionTask {

    private final TagHandler handler;

    private TagCompleteAction(TagHandler handler) {
        this.handler = handler;
    }

    public static TaskInterfaces.ActionTask create(TagHandler handler) {
        return new TagCompleteAction(handler);
    }

    @Override
    public final void run()
            throws Exception {
        TagHandler.onTagSyncComplete(handler);
    }
}
