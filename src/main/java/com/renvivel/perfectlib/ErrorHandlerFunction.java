/*
 * Maps an error to a value: apply casts its input to Throwable and returns what
 * ApplyEffectUtility.access$7200 makes of it together with the tag fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ErrorHandlerFunction implements Function {
    private final String tag;

    private ErrorHandlerFunction(String s)
    {
        tag = s;
    }

    public static Function create(String s)
    {
        return new ErrorHandlerFunction(s);
    }

    public final Object apply(Object obj)
        throws Exception
    {
        return ApplyEffectUtility.access$7200(tag, (Throwable)obj);
    }
}
