package com.renvivel.perfectlib;

/**
 * Success consumer binding an ApplyEffectTask and a nail apply callback. Each Result is passed to
 * ApplyEffectTask.deliverApplyResult.
 */
final class NailApplyConsumer implements RxFunctions.Consumer {
    private final ApplyEffectTask owner;
    private final NailVtoApplier.ApplyCallback callback;

    private NailApplyConsumer(ApplyEffectTask applyEffectTask, NailVtoApplier.ApplyCallback applyCallback) {
        this.owner = applyEffectTask;
        this.callback = applyCallback;
    }

    public static RxFunctions.Consumer create(ApplyEffectTask applyEffectTask, NailVtoApplier.ApplyCallback applyCallback) {
        return new NailApplyConsumer(applyEffectTask, applyCallback);
    }

    /**
     * The input must be an ObjectDescriber.Result, or ClassCastException is thrown.
     */
    @Override
    public final void accept(Object input) throws Exception {
        ApplyEffectTask.deliverApplyResult(owner, callback, (ObjectDescriber.Result) input);
    }
}
