/*
 * Shared stateless RxJava function that maps each SkuEntity to its getSku value; any other input
 * fails the cast.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

final class SkuMapper implements Function {
    private static final SkuMapper instance = new SkuMapper();

    private SkuMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(final Object object){
        return ((SkuEntity) object).getSku();
    }
}
