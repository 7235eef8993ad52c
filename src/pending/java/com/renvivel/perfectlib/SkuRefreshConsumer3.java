/*
 * Consumer that ignores the emitted value and calls SkuHandler.refreshSkus with the
 * ThumbnailResolver.RefreshTarget stored at creation.
 */
package com.renvivel.perfectlib;

final class SkuRefreshConsumer3 implements io.reactivex.functions.Consumer {

	private final ThumbnailResolver.RefreshTarget refreshTarget;

	private SkuRefreshConsumer3(final ThumbnailResolver.RefreshTarget target) {
		refreshTarget = target;
	}

	public static io.reactivex.functions.Consumer create(final ThumbnailResolver.RefreshTarget target) {
		return new SkuRefreshConsumer3(target);
	}

	@Override
	public final void accept(final Object ignored) throws Exception {
		// Each emission triggers one refresh call, so repeated emissions repeat the refresh.
		SkuHandler.refreshSkus(refreshTarget);
	}
}
