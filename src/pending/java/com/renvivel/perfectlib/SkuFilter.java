/*
 * Predicate that decides whether an emitted String passes by calling SkuHandler.matchesFilter with
 * a stored ConcurrentHashMap cache, a filter map and a collection of SKU ids.
 */
package com.renvivel.perfectlib;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SkuFilter implements io.reactivex.functions.Predicate {

	private final ConcurrentHashMap skuCache;

	private final Map filterMap;

	private final Collection skuIds;

	private SkuFilter(final ConcurrentHashMap skuCacheMap, final Map filters, final Collection skus) {
		skuCache = skuCacheMap;
		filterMap = filters;
		skuIds = skus;
	}

	public static io.reactivex.functions.Predicate create(final ConcurrentHashMap skuCacheMap, final Map filters, final Collection skus) {
		return new SkuFilter(skuCacheMap, filters, skus);
	}

	@Override
	public final boolean test(final Object skuOptions) throws Exception {
		// When this is used in filter(), items for which it returns false are dropped; items that
		// are not a String throw ClassCastException.
		return SkuHandler.matchesFilter(skuCache, filterMap, skuIds, (String) skuOptions);
	}
}
