package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Defers SKU loading until call() runs, so the work happens on whatever scheduler executes this
 * Callable.
 */
final class SkuLoadCallable4 implements Callable {

	private final com.renvivel.perfectlib.internal.DownloadTaskCancelable dataSource;

	private final List skuIds;

	private final SkuRequests.SkuQuery requestOptions;

	private final Map resultMap;

	private final SkuSources.SkuLoader skuSource;

	private final SkuSources.SkuLoader tagSource;

	/**
	 * Shared counter passed by reference; all callables built with the same instance update one
	 * count, so it must not be replaced per task.
	 */
	private final AtomicInteger pendingCount;

	private SkuLoadCallable4(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source,
			final List skuList,
			final SkuRequests.SkuQuery query,
			final Map result,
			final SkuSources.SkuLoader primarySource,
			final SkuSources.SkuLoader secondarySource,
			final AtomicInteger countDown) {
		dataSource = source;
		skuIds = skuList;
		requestOptions = query;
		resultMap = result;
		skuSource = primarySource;
		tagSource = secondarySource;
		pendingCount = countDown;
	}

	/**
	 * Arguments are stored as given; the result map and counter are shared with the caller rather
	 * than copied.
	 */
	public static Callable create(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source,
			final List skuList,
			final SkuRequests.SkuQuery query,
			final Map result, final SkuSources.SkuLoader primarySource, final SkuSources.SkuLoader secondarySource, final AtomicInteger countDown) {
		return new SkuLoadCallable4(source, skuList, query, result, primarySource, secondarySource, countDown);
	}

	@Override
	public final Object call() throws Exception {
		return SkuHandler.loadSkus(dataSource, skuIds, requestOptions, resultMap, skuSource, tagSource, pendingCount);
	}
}
