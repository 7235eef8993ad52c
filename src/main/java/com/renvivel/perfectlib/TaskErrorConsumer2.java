/*
 * Error consumer that keeps an EffectApplier, an ImmutableList and the apply callback. On failure
 * it passes all three, with the cast Throwable, to EffectApplier.onMappingFailed.
 */
package com.renvivel.perfectlib;

import com.google.common.collect.ImmutableList;
import io.reactivex.functions.Consumer;

final class TaskErrorConsumer2 implements Consumer {

    private final EffectApplier task;
    /**
     * Being an ImmutableList, its membership stays as it was at creation, whenever the error
     * arrives.
     */
    private final ImmutableList scheduler;
    private final EffectApplier.ApplyCallback callback;

    private TaskErrorConsumer2(
            EffectApplier task, ImmutableList scheduler, EffectApplier.ApplyCallback callback) {
        this.task = task;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    public static Consumer create(
            EffectApplier task, ImmutableList scheduler, EffectApplier.ApplyCallback callback) {
        return new TaskErrorConsumer2(task, scheduler, callback);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        EffectApplier.onMappingFailed(task, scheduler, callback, (Throwable) throwable);
    }
}
