/*
 * Error consumer for server sync that forwards each Throwable, together with the stored
 * LookHandler.SyncServerCallback, to NailLookHandler.onSyncFailure.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class SyncServerErrorConsumer2 implements Consumer {

	private final LookHandler.SyncServerCallback callback;

	private SyncServerErrorConsumer2(final LookHandler.SyncServerCallback cb) {
		callback = cb;
	}

	public static Consumer create(final LookHandler.SyncServerCallback cb) {
		return new SyncServerErrorConsumer2(cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// The failure handler sits in NailLookHandler, although the callback type is declared in
		// LookHandler.
		NailLookHandler.onSyncFailure(callback, (Throwable) err);
	}
}
