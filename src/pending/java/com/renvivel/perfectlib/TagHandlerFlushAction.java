/*
 * Wraps the static TagHandler.flush call as an RxJava Action bound to one handler, so flushing can
 * run as a reactive step.
 */
package com.renvivel.perfectlib;

/**
 * Action that runs TagHandler.flush for the captured handler.
 */
final class TagHandlerFlushAction implements io.reactivex.functions.Action {

    private final TagHandler handler;

    private TagHandlerFlushAction(TagHandler taghandler) {
        handler = taghandler;
    }

    public static io.reactivex.functions.Action create(TagHandler taghandler) {
        return new TagHandlerFlushAction(taghandler);
    }

    @Override
    public final void run() throws Exception {
        // Any exception from flush propagates out of run.
        TagHandler.flush(handler);
    }
}
