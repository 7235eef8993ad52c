/*
 * Binds one intensities callback so that each error the stream emits is cast to Throwable and
 * passed, with that callback, to FenneRoInternal.reportIntensitiesError.
 */
package com.renvivel.perfectlib;

/**
 * Error consumer that routes stream failures to the intensities callback.
 */
final class IntensitiesErrorConsumer3 implements io.reactivex.functions.Consumer {

	private final VtoApplier.IntensitiesCallback callback;

	private IntensitiesErrorConsumer3(final VtoApplier.IntensitiesCallback cb) {
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final VtoApplier.IntensitiesCallback cb) {
		return new IntensitiesErrorConsumer3(cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// The cast relies on RxJava delivering only Throwables to error consumers.
		FenneRoInternal.reportIntensitiesError(callback, (Throwable) err);
	}
}
