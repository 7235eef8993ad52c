package com.renvivel.perfectlib;

/**
 * Disposes the listener when run, so disposal can be posted to another thread.
 */
final class DisposeRunnable implements Runnable {

    private final LookEffectListener disposable;

    private DisposeRunnable(LookEffectListener disposable) {
        this.disposable = disposable;
    }

    public static Runnable create(LookEffectListener disposable) {
        return new DisposeRunnable(disposable);
    }

    @Override
    public void run() {
        disposable.dispose();
    }
}
