/*
 * Unwraps the SKU query result into an iterable of Sku objects for flattenAsObservable. A result
 * without a value becomes an empty list instead of an error.
 */
package dalvetro;

import io.reactivex.functions.Function;

import java.util.Collections;

import sku.manager.SkuResult;

final class IterableExtractor implements Function {
    private static final IterableExtractor INSTANCE = new IterableExtractor();

    private IterableExtractor() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    public final Object apply(Object obj) throws Exception {
        SkuResult skuResult = (SkuResult) obj;
        if (skuResult.hasValue()) {
            return (Iterable) skuResult.getOrThrow();
        }
        return Collections.emptyList();
    }
}
