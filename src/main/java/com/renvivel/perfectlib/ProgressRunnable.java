/*
 * Runnable that carries one progress value to a ProgressCallbackWrapper through
 * ApplyEffectUtility.ProgressCallbackWrapper.access$4700, so a progress report can be posted to
 * another thread.
 */
package com.renvivel.perfectlib;

final class ProgressRunnable implements Runnable {

    private final ApplyEffectUtility.ProgressCallbackWrapper target;

    /**
     * Copied at creation, so later progress updates cannot change the value this runnable
     * delivers; each report needs its own instance.
     */
    private final double progress;

    private ProgressRunnable(ApplyEffectUtility.ProgressCallbackWrapper target, double progress) {
        this.target = target;
        this.progress = progress;
    }

    public static Runnable create(ApplyEffectUtility.ProgressCallbackWrapper target, double progress) {
        return new ProgressRunnable(target, progress);
    }

    @Override
    public final void run() {
        ApplyEffectUtility.ProgressCallbackWrapper.access$4700(target, progress);
    }
}
