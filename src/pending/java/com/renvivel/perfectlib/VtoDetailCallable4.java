/*
 * Callable that defers a detail load: call() runs VtoDetail.CallableLoader.loadDetail on the
 * captured loader and returns its result; any exception it throws propagates to the caller.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable4 implements Callable {
    private final VtoDetail.CallableLoader loader;

    private VtoDetailCallable4(VtoDetail.CallableLoader callableLoader) {
        loader = callableLoader;
    }

    public static Callable create(VtoDetail.CallableLoader callableLoader) {
        return new VtoDetailCallable4(callableLoader);
    }

    @Override
    public final Object call() throws Exception {
        return VtoDetail.CallableLoader.loadDetail(loader);
    }
}
