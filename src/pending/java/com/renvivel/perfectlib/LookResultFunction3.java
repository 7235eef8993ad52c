package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Maps apply parameters through the hand AR handler.
 */
final class LookResultFunction3 implements Function {

    private final PhotoHandAr handler;

    private LookResultFunction3(PhotoHandAr handler) {
        this.handler = handler;
    }

    public static Function create(PhotoHandAr handler) {
        return new LookResultFunction3(handler);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return PhotoHandAr.access$6900(handler, (ImageProcessor.Task.ApplyParams) obj);
    }
}
