/*
 * RxJava function bound to a FenneRoInternal and an int index. Each emitted
 * FenneRoInternal.ApplyResult is passed with both to the static FenneRoInternal.mergeApplyResult,
 * and that method's return value becomes the mapped item.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ApplyResultMapper implements Function {
    private final FenneRoInternal owner;
    private final int index;

    private ApplyResultMapper(FenneRoInternal fenneRoInternal, int i) {
        this.owner = fenneRoInternal;
        this.index = i;
    }

    public static Function create(FenneRoInternal fenneRoInternal, int i) {
        return new ApplyResultMapper(fenneRoInternal, i);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return FenneRoInternal.mergeApplyResult(this.owner, this.index, (FenneRoInternal.ApplyResult) obj);
    }
}
