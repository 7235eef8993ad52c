/*
 * Stateless singleton RxJava mapper that casts each input to SkuItem and returns its item GUID,
 * applied in SkuItemDao.querySkuGuids.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import io.reactivex.functions.Function;

final class ItemGuidMapper implements Function {
    private static final ItemGuidMapper INSTANCE = new ItemGuidMapper();

    private ItemGuidMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return ((SkuItem) input).getItemGuid();
    }
}
