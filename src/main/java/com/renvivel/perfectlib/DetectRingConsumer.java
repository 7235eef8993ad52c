/*
 * Consumer that ignores the emitted value and passes the stored PhotoHandAr and its
 * DetectRingCallback to PhotoHandAr.onRingDetected, so any emission triggers the same
 * notification.
 */
package com.renvivel.perfectlib;

final class DetectRingConsumer implements io.reactivex.functions.Consumer {

	private final PhotoHandAr handler;

	private final PhotoHandAr.DetectRingCallback callback;

	private DetectRingConsumer(final PhotoHandAr photoHandAr, final PhotoHandAr.DetectRingCallback cb) {
		handler = photoHandAr;
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final PhotoHandAr photoHandAr, final PhotoHandAr.DetectRingCallback cb) {
		return new DetectRingConsumer(photoHandAr, cb);
	}

	@Override
	public final void accept(final Object ignored) throws Exception {
		PhotoHandAr.onRingDetected(handler, callback);
	}
}
