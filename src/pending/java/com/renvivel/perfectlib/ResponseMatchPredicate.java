package com.renvivel.perfectlib;

import java.util.List;

/**
 * Filter that keeps only response items accepted by matchesIds for the captured id list.
 */
final class ResponseMatchPredicate implements RxCallbacks.Predicate {
    private final List ids;

    private ResponseMatchPredicate(List list) {
        this.ids = list;
    }

    public static RxCallbacks.Predicate create(List list) {
        return new ResponseMatchPredicate(list);
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        // Items that are not ResponseItem throw ClassCastException instead of being filtered out.
        return SkuCacheStrategyHelper.matchesIds(this.ids, (com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.ResponseList.ResponseItem) obj);
    }
}
