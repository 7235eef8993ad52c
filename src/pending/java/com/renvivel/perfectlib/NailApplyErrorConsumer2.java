package com.renvivel.perfectlib;

/**
 * Error consumer that reports apply failures with both the applier instance and its callback, so
 * the report can use the applier's state.
 */
final class NailApplyErrorConsumer2 implements RxFunctions.Consumer {

	private final NailVtoApplierBase handler;

	private final NailVtoApplier.ApplyCallback callback;

	private NailApplyErrorConsumer2(final NailVtoApplierBase applierBase, final NailVtoApplier.ApplyCallback cb) {
		handler = applierBase;
		callback = cb;
	}

	public static RxFunctions.Consumer create(final NailVtoApplierBase applierBase, final NailVtoApplier.ApplyCallback cb) {
		return new NailApplyErrorConsumer2(applierBase, cb);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		NailVtoApplierBase.reportApplyError(handler, callback, (Throwable) err);
	}
}
