package com.renvivel.perfectlib;

/**
 * Error consumer that passes stream failures to the bound future, so waiters on the future see the
 * error.
 */
final class ListenableErrorConsumer implements RxFunctions.Consumer {

	private final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 future;

	private ListenableErrorConsumer(final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 input) {
		future = input;
	}

	public static RxFunctions.Consumer create(final com.renvivel.thirdparty.com.google.common.util.concurrent.d_2 input) {
		return new ListenableErrorConsumer(input);
	}

	@Override
	public final void accept(final Object err) throws Exception {
		PerfectLib.reportFutureError(future, (Throwable) err);
	}
}
