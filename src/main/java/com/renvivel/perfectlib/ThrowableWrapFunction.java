/*
 * Shared, stateless RxJava Function that maps a Throwable to the result of
 * InternalErrorRetriever.errorSingle.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import io.reactivex.functions.Function;

final class ThrowableWrapFunction implements Function
{
    private static final ThrowableWrapFunction INSTANCE = new ThrowableWrapFunction();

    private ThrowableWrapFunction() {}

    public static Function instance()
    {
        return INSTANCE;
    }

    /**
     * Declares no checked exception, so only unchecked ones can escape apply.
     */
    @Override
    public final Object apply(final Object error)
    {
        return InternalErrorRetriever.errorSingle((Throwable)error);
    }
}
