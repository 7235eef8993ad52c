/*
 * Shared, stateless RxJava predicate that returns SkuHandler.isSuccessful for each SkuResponse.
 * Used as a filter, it lets through only the responses that pass that check.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.SkuResponses;

final class SkuResponsePredicate implements io.reactivex.functions.Predicate {
    private static final SkuResponsePredicate INSTANCE = new SkuResponsePredicate();

    private SkuResponsePredicate() {}

    public static io.reactivex.functions.Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Object obj) throws Exception {
        // Input that is not a SkuResponse throws ClassCastException, ending the stream with an
        // error.
        return SkuHandler.isSuccessful((SkuResponses.SkuResponse) obj);
    }
}
