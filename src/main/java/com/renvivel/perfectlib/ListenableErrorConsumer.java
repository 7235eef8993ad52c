/*
 * Error consumer that hands an initialization SettableFuture and each Throwable it receives to
 * PerfectLib.onInitFailed.
 */
package com.renvivel.perfectlib;

final class ListenableErrorConsumer implements io.reactivex.functions.Consumer {

	private final com.google.common.util.concurrent.SettableFuture future;

	private ListenableErrorConsumer(final com.google.common.util.concurrent.SettableFuture input) {
		future = input;
	}

	public static io.reactivex.functions.Consumer create(final com.google.common.util.concurrent.SettableFuture input) {
		return new ListenableErrorConsumer(input);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		// The cast assumes the stream delivers a Throwable, as reactive error callbacks do; any
		// other type throws ClassCastException.
		PerfectLib.onInitFailed(future, (Throwable) err);
	}
}
