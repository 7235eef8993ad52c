package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * RxJava function bound to one LiveSettingRequest. It ignores its input and on each call returns
 * ApplyController.resolveRequest for that request, so the upstream item serves only as a trigger.
 */
final class SetupFunction implements Function {

    private final ApplyController.LiveSettingRequest holder;

    private SetupFunction(ApplyController.LiveSettingRequest holder) {
        this.holder = holder;
    }

    public static Function create(ApplyController.LiveSettingRequest holder) {
        return new SetupFunction(holder);
    }

    @Override
    public final Object apply(final Object input) throws Exception {
        return ApplyController.resolveRequest(holder);
    }
}
