/*
 * Forwards each emitted Runnable to post on a FramebufferRendererImpl captured at creation, so the
 * consumer never runs the work itself. Any value that is not a Runnable fails the cast with
 * ClassCastException.
 */
package com.renvivel.perfectlib;

final class RunnableDispatchConsumer implements io.reactivex.functions.Consumer {

    private final com.renvivel.perfectlib.internal.FramebufferRendererImpl applier;

    // Do not permit instantiation of class
    private RunnableDispatchConsumer(com.renvivel.perfectlib.internal.FramebufferRendererImpl applier) {
        this.applier = applier;
    }

    public static io.reactivex.functions.Consumer create(com.renvivel.perfectlib.internal.FramebufferRendererImpl applier) {
        return new RunnableDispatchConsumer(applier);
    }

    @Override
    public final void accept(Object arg0) {
        applier.post((Runnable) arg0);
    }
}
