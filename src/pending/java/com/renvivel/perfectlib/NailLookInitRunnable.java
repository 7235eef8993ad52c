package com.renvivel.perfectlib;

/**
 * Stateless runnable that runs NailLookHandler.initialize; one shared instance is enough.
 */
final class NailLookInitRunnable implements Runnable {

    private static final NailLookInitRunnable INSTANCE = new NailLookInitRunnable();

    private NailLookInitRunnable() {
    }

    public static Runnable instance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        // Runs on whatever thread executes this runnable.
        NailLookHandler.resetCache();
    }
}
