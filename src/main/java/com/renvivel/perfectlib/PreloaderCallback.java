/*
 * Adapter through which KernelHandler reports an image file. Each handle call passes the sku id
 * and resolved sku id, with the captured ContentPreloader, to ContentPreloader.installComponent.
 */
package com.renvivel.perfectlib;

final class PreloaderCallback implements KernelHandler.ImageFileHandler {

    private final ContentPreloader contentPreloader;

    public static KernelHandler.ImageFileHandler create(ContentPreloader contentPreloader) {
        return new PreloaderCallback(contentPreloader);
    }

    private PreloaderCallback(ContentPreloader contentPreloader) {
        this.contentPreloader = contentPreloader;
    }

    @Override
    public final void handle(String skuId, String resolvedSkuId) {
        ContentPreloader.installComponent(contentPreloader, skuId, resolvedSkuId);
    }
}
