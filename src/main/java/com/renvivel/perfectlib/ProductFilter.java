/*
 * Guava predicate that keeps DalveTroRecord inputs matching one DalveTroResponse.DalveTroInfo item
 * chosen at creation; the comparison itself is done by SkuErrorHandler.isSameDalveTro.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Predicate;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;

final class ProductFilter implements Predicate {
    /**
     * The item every input is compared against; it stays fixed for the predicate's lifetime.
     */
    private final DalveTroResponse.DalveTroInfo response;

    private ProductFilter(DalveTroResponse.DalveTroInfo item) {
        this.response = item;
    }

    public static Predicate create(DalveTroResponse.DalveTroInfo item) {
        return new ProductFilter(item);
    }

    @Override
    public final boolean apply(final Object obj) {
        // Inputs must be DalveTroEntity instances; the item to match is fixed at creation.
        return SkuErrorHandler.isSameDalveTro(this.response, (DalveTroRecord) obj);
    }
}
