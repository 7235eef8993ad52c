package com.renvivel.perfectlib;

/**
 * Stateless adapter that forwards each emitted SKU entity to the cache strategy helper; one shared
 * instance serves every caller.
 */
final class SkuConsumer implements RxFunctions.Consumer {

	private static final SkuConsumer INSTANCE = new SkuConsumer();

	private SkuConsumer() {
	}

	public static RxFunctions.Consumer getInstance() {
		return INSTANCE;
	}

	@Override
	public final void accept(final Object skuEntity) throws Exception {
		SkuCacheStrategyHelper.handleSkuEntity((com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity) skuEntity);
	}
}
