package com.renvivel.perfectlib;

/**
 * Stateless singleton action that clears the image cache of ImageLoader2 when it runs.
 */
final class SimpleAction implements RxFunctions.ActionTask {
    private static final SimpleAction INSTANCE = new SimpleAction();

    private SimpleAction() {
    }

    public static RxFunctions.ActionTask getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        ImageLoader2.clearImageCache();
    }
}
