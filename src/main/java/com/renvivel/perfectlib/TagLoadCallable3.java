/*
 * Puts off syncing all tag types. create stores an EventBus and a cancelable download task, and
 * call passes both to TagHandler.syncAllTypes and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagLoadCallable3 implements Callable {

	private final app.prefs.EventBus dataFetcher;

	private final com.renvivel.perfectlib.internal.DownloadTaskCancelable dataSource;

	private TagLoadCallable3(final app.prefs.EventBus fetcher, final com.renvivel.perfectlib.internal.DownloadTaskCancelable source) {
		dataFetcher = fetcher;
		dataSource = source;
	}

	public static Callable create(final app.prefs.EventBus fetcher, final com.renvivel.perfectlib.internal.DownloadTaskCancelable source) {
		return new TagLoadCallable3(fetcher, source);
	}

	@Override
	public final Object call() throws Exception {
		// Nothing runs until call(), so creating the Callable has no side effects; exceptions from
		// the sync reach whoever invokes call().
		return TagHandler.syncAllTypes(dataFetcher, dataSource);
	}
}
