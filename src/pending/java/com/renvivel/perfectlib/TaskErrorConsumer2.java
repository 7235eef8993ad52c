package com.renvivel.perfectlib;

/**
 * Forwards an apply failure with its task, scheduler and callback to
 * EffectApplier.handleApplyError.
 */
final class TaskErrorConsumer2 implements sg.d_2 {

    private final EffectApplier task;
    private final ApplyOwner scheduler;
    private final EffectApplier.ApplyCallback callback;

    private TaskErrorConsumer2(
            EffectApplier task, ApplyOwner scheduler, EffectApplier.ApplyCallback callback) {
        this.task = task;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    public static sg.d_2 create(
            EffectApplier task, ApplyOwner scheduler, EffectApplier.ApplyCallback callback) {
        return new TaskErrorConsumer2(task, scheduler, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // The cast assumes the error channel carries only Throwables.
        EffectApplier.handleApplyError(task, scheduler, callback, (Throwable) throwable);
    }
}
