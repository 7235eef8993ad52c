/*
 * Stateless singleton consumer that passes each emitted SkuEntity to
 * SkuErrorHandler.onDownloadSkuSuccess; getInstance always returns the same shared object.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class SkuConsumer implements Consumer {

	private static final SkuConsumer INSTANCE = new SkuConsumer();

	private SkuConsumer() {
	}

	public static Consumer getInstance() {
		return INSTANCE;
	}

	@Override
	public final void accept(final Object skuEntity) throws Exception {
		// A value that is not a SkuEntity fails the cast with ClassCastException.
		SkuErrorHandler.onDownloadSkuSuccess((com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity) skuEntity);
	}
}
