/*
 * Error consumer that forwards each Throwable, together with the stored
 * VtoApplier.ProductIdCallback, to PhotoMakeupInternal.reportProductIdError.
 */
package com.renvivel.perfectlib;

final class ProductIdErrorConsumer3 implements io.reactivex.functions.Consumer {

	private final VtoApplier.ProductIdCallback callback;

	private ProductIdErrorConsumer3(final VtoApplier.ProductIdCallback cb) {
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final VtoApplier.ProductIdCallback cb) {
		return new ProductIdErrorConsumer3(cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// No PhotoMakeupInternal instance is passed; the static reporter needs only the callback
		// and the error.
		PhotoMakeupInternal.reportProductIdError(callback, (Throwable) err);
	}
}
