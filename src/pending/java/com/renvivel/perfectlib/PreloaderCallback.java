package com.renvivel.perfectlib;

/**
 * Passes each resolved id pair to the preloader so the component for that sku can be installed.
 */
final class PreloaderCallback implements SkuDataForProtocol.ResolvedPathCallback {

    private final ContentPreloader contentPreloader;

    public static SkuDataForProtocol.ResolvedPathCallback create(ContentPreloader contentPreloader) {
        return new PreloaderCallback(contentPreloader);
    }

    private PreloaderCallback(ContentPreloader contentPreloader) {
        this.contentPreloader = contentPreloader;
    }

    @Override
    public final void onResolved(String skuId, String resolvedSkuId) {
        ContentPreloader.installComponent(contentPreloader, skuId, resolvedSkuId);
    }
}
