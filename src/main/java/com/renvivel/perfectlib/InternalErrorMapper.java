/*
 * Shared, stateless Rx function that maps each Throwable to the Single built by
 * InternalErrorRetriever.errorSingle for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import io.reactivex.functions.Function;

final class InternalErrorMapper implements Function {
    private static final InternalErrorMapper INSTANCE = new InternalErrorMapper();

    private InternalErrorMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        return InternalErrorRetriever.errorSingle((Throwable) obj);
    }
}
