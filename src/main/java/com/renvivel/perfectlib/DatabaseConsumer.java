/*
 * Reactive consumer that takes an SQLiteDatabase and deletes products through ProductMaskHelper,
 * using the queue stored at creation.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Queue;

final class DatabaseConsumer implements io.reactivex.functions.Consumer {

	private final Queue queue;

	private DatabaseConsumer(final Queue queue) {
		this.queue = queue;
	}

	public static io.reactivex.functions.Consumer create(final Queue infoQueue) {
		return new DatabaseConsumer(infoQueue);
	}

	@Override
	public final void accept(final Object db) throws Exception {
		// The emitted value must be an SQLiteDatabase, or the cast throws ClassCastException; the
		// queue is the caller's own object, so later changes to it are seen here.
		ProductMaskHelper.deleteProducts(queue, (SQLiteDatabase) db);
	}
}
