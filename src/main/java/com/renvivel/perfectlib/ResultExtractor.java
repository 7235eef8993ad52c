/*
 * Shared stateless function that turns a MakeupColor into its getColor() value; getInstance
 * returns the same INSTANCE each time.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

final class ResultExtractor implements io.reactivex.functions.Function {
    private static final ResultExtractor INSTANCE = new ResultExtractor();

    private ResultExtractor()
    {
    }

    public static io.reactivex.functions.Function getInstance()
    {
        return INSTANCE;
    }

    public final Object apply(Object obj)
    {
        MakeupColor makeupcolor = (MakeupColor)obj;
        // The returned value is discarded: a null input throws NullPointerException here, before
        // getColor is reached.
        makeupcolor.getClass();
        return makeupcolor.getColor();
    }
}
