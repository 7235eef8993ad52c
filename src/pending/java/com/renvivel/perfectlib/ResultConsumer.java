package com.renvivel.perfectlib;

/**
 * Success consumer that passes each Result, together with its applier and callback, to
 * EffectApplier.deliverResult.
 */
final class ResultConsumer implements RxFunctions.Consumer {
    private final EffectApplier owner;
    private final EffectApplier.ApplyCallback callback;

    private ResultConsumer(EffectApplier applier, EffectApplier.ApplyCallback applyCallback) {
        this.owner = applier;
        this.callback = applyCallback;
    }

    public static RxFunctions.Consumer create(EffectApplier applier, EffectApplier.ApplyCallback applyCallback) {
        return new ResultConsumer(applier, applyCallback);
    }

    /**
     * The input must be an ObjectDescriber.Result; other types throw ClassCastException.
     */
    @Override
    public final void accept(Object input) throws Exception {
        EffectApplier.deliverResult(owner, callback, (ObjectDescriber.Result) input);
    }
}
