/*
 * Error consumer that forwards each Throwable, together with the stored PictureCallback, to
 * HandCam.handlePictureError.
 */
package com.renvivel.perfectlib;

final class PictureErrorConsumer implements io.reactivex.functions.Consumer {

	private final HandCam.PictureCallback callback;

	private PictureErrorConsumer(final HandCam.PictureCallback cb) {
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final HandCam.PictureCallback cb) {
		return new PictureErrorConsumer(cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// It holds no other state, so each instance serves exactly one callback.
		HandCam.handlePictureError(callback, (Throwable) err);
	}
}
