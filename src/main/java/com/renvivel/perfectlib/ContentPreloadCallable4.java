/*
 * Puts off preloading one SKU. create stores the preloader and the SKU, and call later passes both
 * to ContentPreloader.preloadSkuByProtocolMethod and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ContentPreloadCallable4 implements Callable {

	private final ContentPreloader preloader;

	private final com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuRequest;

	private ContentPreloadCallable4(final ContentPreloader contentPreloader, final com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuData) {
		preloader = contentPreloader;
		skuRequest = skuData;
	}

	public static Callable create(final ContentPreloader contentPreloader, final com.renvivel.perfectlib.ph.database.ymk.sku.Sku skuData) {
		return new ContentPreloadCallable4(contentPreloader, skuData);
	}

	@Override
	public final Object call() throws Exception {
		// The preload runs on whichever thread invokes call(), not at creation time.
		return ContentPreloader.preloadSkuByProtocolMethod(preloader, skuRequest);
	}
}
