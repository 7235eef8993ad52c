/*
 * Shared stateless Runnable that calls TagHandler.clearTagCache when run, so the same instance can
 * be scheduled again and again.
 */
package com.renvivel.perfectlib;

final class TagHandlerRunnable implements Runnable {

    private static final Runnable INSTANCE = new TagHandlerRunnable();

    private TagHandlerRunnable() {
    }

    public static Runnable getInstance() {
        return TagHandlerRunnable.INSTANCE;
    }

    @Override
    public final void run() {
        TagHandler.clearTagCache();
    }
}
