/*
 * Stateless shared RxJava function that maps each SkuItem through ApplyEffectUtility.access$5300
 * and returns that result. Input of any other type fails the cast.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuItem;

final class SchemaMigrationV16 implements io.reactivex.functions.Function {

    private static final SchemaMigrationV16 instance = new SchemaMigrationV16();

    private SchemaMigrationV16() {}

    public static io.reactivex.functions.Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object input) {
        return ApplyEffectUtility.access$5300((SkuItem) input);
    }
}
