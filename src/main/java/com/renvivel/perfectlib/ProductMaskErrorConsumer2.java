/*
 * Single shared consumer that passes every Throwable it receives to
 * ProductMaskHelper.logCheckFailure. The class itself rethrows nothing, so what happens after
 * logging depends on that helper.
 */
package com.renvivel.perfectlib;

final class ProductMaskErrorConsumer2 implements io.reactivex.functions.Consumer {

    private static final ProductMaskErrorConsumer2 INSTANCE = new ProductMaskErrorConsumer2();

    // Do not permit instantiation of class
    private ProductMaskErrorConsumer2() {
    }

    public static io.reactivex.functions.Consumer get() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object t) throws Exception {
        ProductMaskHelper.logCheckFailure((Throwable) t);
    }
}
