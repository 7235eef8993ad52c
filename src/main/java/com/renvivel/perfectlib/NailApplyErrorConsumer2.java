/*
 * Error consumer for nail SKU application. It keeps the applier and the caller's ApplyCallback,
 * and sends each Throwable it receives to NailVtoApplierBase.onApplySkusError along with both.
 */
package com.renvivel.perfectlib;
import io.reactivex.functions.Consumer;

final class NailApplyErrorConsumer2 implements Consumer {

	private final NailVtoApplierBase handler;

	private final NailVtoApplier.ApplyCallback callback;

	private NailApplyErrorConsumer2(final NailVtoApplierBase applierBase, final NailVtoApplier.ApplyCallback cb) {
		handler = applierBase;
		callback = cb;
	}

	public static Consumer create(final NailVtoApplierBase applierBase, final NailVtoApplier.ApplyCallback cb) {
		return new NailApplyErrorConsumer2(applierBase, cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// The argument order here is handler, callback, then error, which differs from the order
		// in create.
		NailVtoApplierBase.onApplySkusError(handler, callback, (Throwable) err);
	}
}
