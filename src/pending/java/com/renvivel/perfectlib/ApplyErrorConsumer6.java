/*
 * Error consumer that sends each Throwable it receives, together with the stored
 * VtoApplier.ApplyCallback, to FenneRoInternal.reportApplyError.
 */
package com.renvivel.perfectlib;

final class ApplyErrorConsumer6 implements io.reactivex.functions.Consumer {

	private final VtoApplier.ApplyCallback callback;

	private ApplyErrorConsumer6(final VtoApplier.ApplyCallback cb) {
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final VtoApplier.ApplyCallback cb) {
		return new ApplyErrorConsumer6(cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// No applier instance is stored, so the report depends only on the callback and the error.
		FenneRoInternal.reportApplyError(callback, (Throwable) err);
	}
}
