/*
 * Shared function that turns an emitted list of looks into the SingleSource returned by
 * NailLookHandler.downloadAndSave, for a stream that flat-maps a list into a Single.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class NailLookListFunction implements Function<List, io.reactivex.SingleSource> {

    private static final NailLookListFunction INSTANCE = new NailLookListFunction();

    private NailLookListFunction() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final io.reactivex.SingleSource apply(List looks) throws Exception {
        return NailLookHandler.downloadAndSave(looks);
    }
}
