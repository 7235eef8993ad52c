/*
 * Puts off a JewelryLookHandler operation on a DownloadTaskCancelable until call() runs, so the
 * work starts only when the Callable is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class JewelryLookCallable2 implements Callable {

	private final com.renvivel.perfectlib.internal.DownloadTaskCancelable dataSource;

	private JewelryLookCallable2(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source) {
		dataSource = source;
	}

	public static Callable create(final com.renvivel.perfectlib.internal.DownloadTaskCancelable source) {
		return new JewelryLookCallable2(source);
	}

	@Override
	public final Object call() throws Exception {
		// The handler's result and any exception it throws pass straight through.
		return JewelryLookHandler.access$6400(dataSource);
	}
}
