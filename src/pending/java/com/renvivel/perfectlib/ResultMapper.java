/*
 * Shared stateless Function that maps each NetworkTaskResponse.ResultItem to
 * ImageLoader2.extractLookResult of it. The mapper keeps no state of its own between items.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.NetworkTaskResponse;
import io.reactivex.functions.Function;

final class ResultMapper implements Function {
    private static final ResultMapper INSTANCE;

    static {
        INSTANCE = new ResultMapper();
    }

    private ResultMapper() {
    }

    public static Function getInstance() {
        return ResultMapper.INSTANCE;
    }

    @Override
    public final Object apply(final Object o) throws Exception {
        return ImageLoader2.extractLookResult((NetworkTaskResponse.ResultItem) o);
    }
}
