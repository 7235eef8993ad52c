/*
 * Bundles everything SkuHandler.loadSkus needs, so the load runs later, when call() is invoked: a
 * cancelable download task, the SKU id list, a progress listener, a result map, two SetMultimaps
 * and a shared AtomicInteger. The map, multimaps and counter are the caller's own objects, so the
 * loader can write into them. Several such Callables built with the same counter share that one
 * counter.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuLoadCallable4 implements Callable {

	private final com.renvivel.perfectlib.internal.DownloadTaskCancelable dataSource;

	private final List skuIds;

	private final app.network.ProgressListener requestOptions;

	/**
	 * Passed on to loadSkus, which may fill it; the caller keeps its own reference and can read
	 * the result afterwards.
	 */
	private final Map resultMap;

	private final com.google.common.collect.SetMultimap skuSource;

	private final com.google.common.collect.SetMultimap tagSource;

	private final AtomicInteger pendingCount;

	private SkuLoadCallable4(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source,
			final List skuList,
			final app.network.ProgressListener query,
			final Map result,
			final com.google.common.collect.SetMultimap primarySource,
			final com.google.common.collect.SetMultimap secondarySource,
			final AtomicInteger countDown) {
		dataSource = source;
		skuIds = skuList;
		requestOptions = query;
		resultMap = result;
		skuSource = primarySource;
		tagSource = secondarySource;
		pendingCount = countDown;
	}

	public static Callable create(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source,
			final List skuList,
			final app.network.ProgressListener query,
			final Map result, final com.google.common.collect.SetMultimap primarySource, final com.google.common.collect.SetMultimap secondarySource, final AtomicInteger countDown) {
		return new SkuLoadCallable4(source, skuList, query, result, primarySource, secondarySource, countDown);
	}

	@Override
	public final Object call() throws Exception {
		// Arguments are forwarded in constructor order; swapping the two multimaps would silently
		// change which source loadSkus treats as which.
		return SkuHandler.loadSkus(dataSource, skuIds, requestOptions, resultMap, skuSource, tagSource, pendingCount);
	}
}
