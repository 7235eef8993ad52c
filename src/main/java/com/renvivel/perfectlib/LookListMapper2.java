/*
 * RxJava function bound to one cancelable download handler. Each list it receives goes with that
 * handler to LookHandler.checkCanceledAndReturn, which decides what is passed downstream, so the
 * cancel state is checked at this step.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import io.reactivex.functions.Function;

import java.util.List;

final class LookListMapper2 implements Function {

    private final DownloadTaskCancelable handler;

    private LookListMapper2(DownloadTaskCancelable handler) {
        this.handler = handler;
    }

    public static Function create(DownloadTaskCancelable handler) {
        return new LookListMapper2(handler);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return LookHandler.checkCanceledAndReturn(handler, (List) input);
    }
}
