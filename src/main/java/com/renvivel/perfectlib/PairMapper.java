/*
 * Function that passes each android.util.Pair to ApplyEffectUtility.access$6100, together with two
 * booleans and a DownloadTaskCancelable captured at create, and returns that call's result.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

final class PairMapper implements Function {
    /**
     * flag is the first argument and secondFlag the third. Both are boolean, so swapping them at
     * create changes the call without any compile error.
     */
    private final boolean flag;
    private final DownloadTaskCancelable request;
    private final boolean secondFlag;

    private PairMapper(final boolean flag, final DownloadTaskCancelable request, final boolean secondFlag) {
        this.flag = flag;
        this.request = request;
        this.secondFlag = secondFlag;
    }

    public static Function create(final boolean flag, final DownloadTaskCancelable request, final boolean secondFlag) {
        return new PairMapper(flag, request, secondFlag);
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return ApplyEffectUtility.access$6100(this.flag, this.request, this.secondFlag, (Pair) o);
    }
}
