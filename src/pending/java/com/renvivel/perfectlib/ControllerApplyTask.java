/*
 * SingleTransformer that hands an upstream Single, a controller, a flag and an int to
 * ApplyController.applyTransform.
 */
package com.renvivel.perfectlib;

final class ControllerApplyTask implements io.reactivex.SingleTransformer {

    private final ApplyController controller;

    private final boolean flag;

    private final int value;

    private ControllerApplyTask(ApplyController applyController, boolean z, int i) {
        this.controller = applyController;
        this.flag = z;
        this.value = i;
    }

    public static io.reactivex.SingleTransformer create(ApplyController applyController, boolean z, int i) {
        return new ControllerApplyTask(applyController, z, i);
    }

    @Override
    public final io.reactivex.SingleSource apply(io.reactivex.Single upstream) {
        // Returns the helper's result unchanged, so the composed stream is exactly what
        // applyTransform builds.
        return ApplyController.applyTransform(this.controller, this.flag, this.value, upstream);
    }
}
