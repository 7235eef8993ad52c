/*
 * Stateless shared consumer that hands each emitted List to ProductMaskHelper.applyToDatabase. The
 * raw cast checks only that the value is a List, not what its elements are.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class ProductMaskListConsumer implements io.reactivex.functions.Consumer {

    private static final ProductMaskListConsumer INSTANCE = new ProductMaskListConsumer();

    // Do not permit instantiation of class
    private ProductMaskListConsumer() {
    }

    public static io.reactivex.functions.Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object t) throws Exception {
        ProductMaskHelper.applyToDatabase((List) t);
    }
}
