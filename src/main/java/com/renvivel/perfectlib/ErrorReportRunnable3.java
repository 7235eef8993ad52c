/*
 * Holds an EffectApplier, the Throwable that occurred and a ProductIdsCallback, so the failure
 * report can be packaged as a Runnable and delivered when run() is called.
 */
package com.renvivel.perfectlib;

final class ErrorReportRunnable3 implements Runnable {

	private final EffectApplier handler;

	private final Throwable error;

	private final EffectApplier.ProductIdsCallback callback;

	private ErrorReportRunnable3(final EffectApplier effectApplier, final Throwable e, final EffectApplier.ProductIdsCallback cb) {
		handler = effectApplier;
		error = e;
		callback = cb;
	}

	public static Runnable create(final EffectApplier effectApplier, final Throwable e, final EffectApplier.ProductIdsCallback cb) {
		return new ErrorReportRunnable3(effectApplier, e, cb);
	}

	@Override
	public final void run() {
		// The stored Throwable is passed unchanged, and the callback is reached through
		// EffectApplier.reportGetProductIdsFailure rather than called directly.
		EffectApplier.reportGetProductIdsFailure(handler, error, callback);
	}
}
