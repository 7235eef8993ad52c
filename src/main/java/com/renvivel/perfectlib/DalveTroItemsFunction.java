/*
 * Stateless RxJava mapper shared through one instance: it turns a DalveTroRecord into the result
 * of DalveTroQueries.getItems for that record's guid.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroQueries;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import io.reactivex.functions.Function;

final class DalveTroItemsFunction implements Function {

    /**
     * Since it holds no state, this single instance can be reused by every stream.
     */
    private static final DalveTroItemsFunction INSTANCE = new DalveTroItemsFunction();

    private DalveTroItemsFunction() { }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object o) {
        // The input must be a DalveTroRecord.
        return DalveTroQueries.getItems(((DalveTroRecord) o).getGuid());
    }

}
