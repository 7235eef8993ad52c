/*
 * RxJava filter that keeps a DalveTroResponse.DalveTroInfo item only when
 * SkuErrorHandler.isDalveTroModified returns true for it against the id list captured at creation.
 * Items that fail the test are dropped from the stream.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import io.reactivex.functions.Predicate;
import java.util.List;

final class ResponseMatchPredicate implements Predicate {
    private final List ids;

    private ResponseMatchPredicate(List list) {
        this.ids = list;
    }

    public static Predicate create(List list) {
        return new ResponseMatchPredicate(list);
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return SkuErrorHandler.isDalveTroModified(this.ids, (DalveTroResponse.DalveTroInfo) obj);
    }
}
