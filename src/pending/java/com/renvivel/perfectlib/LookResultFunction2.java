/*
 * Stateless RxJava function, kept as one shared instance, that casts each item to
 * DownloadSupport.DownloadResult.Success and returns LookHandler.access$8800's result for it.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookResultFunction2 implements Function {
    private static final LookResultFunction2 instance = new LookResultFunction2();

    private LookResultFunction2() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return LookHandler.access$8800((DownloadSupport.DownloadResult.Success) obj);
    }
}
