package com.renvivel.perfectlib;

/**
 * Completion action that tells the callback the look was cleared.
 */
final class ClearNotifier implements sg.a_2 {

    private final LookHandler.ClearCallback callback;

    private ClearNotifier(LookHandler.ClearCallback callback) {
        this.callback = callback;
    }

    public static sg.a_2 create(LookHandler.ClearCallback callback) {
        return new ClearNotifier(callback);
    }

    @Override
    public void run() {
        // Runs only on completion; errors never reach it.
        callback.onCleared();
    }
}
