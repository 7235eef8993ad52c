/*
 * Mapping step that joins a stored SKU id list, SKU map and filter map with the ConcurrentHashMap
 * emitted upstream, and leaves the assembly to SkuHandler.buildSkuMap.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SkuMapFunction5 implements Function {

	private final List skuIds;

	private final Map skuMap;

	private final Map filterMap;

	private SkuMapFunction5(final List skuList, final Map skuMapRaw, final Map filters) {
		skuIds = skuList;
		skuMap = skuMapRaw;
		filterMap = filters;
	}

	public static Function create(final List skuList, final Map skuMapRaw, final Map filters) {
		return new SkuMapFunction5(skuList, skuMapRaw, filters);
	}

	@Override
	public final Object apply(final Object skuEntityMap) throws Exception {
		// The upstream value must be a ConcurrentHashMap; a plain Map fails the cast, even though
		// the two stored maps may be any Map.
		return SkuHandler.buildSkuMap(skuIds, skuMap, filterMap, (ConcurrentHashMap) skuEntityMap);
	}
}
