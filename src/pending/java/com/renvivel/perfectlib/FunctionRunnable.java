/*
 * Shared stateless Runnable whose run calls CleanupTasks.Holder.execute; get hands out the single
 * instance created when the class initializes.
 */
package com.renvivel.perfectlib;

final class FunctionRunnable
implements Runnable {
    private static final FunctionRunnable INSTANCE;

    private FunctionRunnable() {
    }

    public static Runnable get() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        CleanupTasks.Holder.execute();
    }

    static {
        INSTANCE = new FunctionRunnable();
    }
}
