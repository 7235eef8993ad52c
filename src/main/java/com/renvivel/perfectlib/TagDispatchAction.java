/*
 * Action that, when run, logs the end of syncing for the stored TagHandler.SyncType through
 * TagHandler.logSyncTypeEnd.
 */
package com.renvivel.perfectlib;

final class TagDispatchAction implements io.reactivex.functions.Action {

	private final TagHandler.SyncType tagTarget;

	private TagDispatchAction(final TagHandler.SyncType syncType) {
		tagTarget = syncType;
	}

	public static io.reactivex.functions.Action create(final TagHandler.SyncType syncType) {
		return new TagDispatchAction(syncType);
	}

	@Override
	public final void run() throws Exception {
		// It takes no input; the sync type fixed at creation decides what is logged.
		TagHandler.logSyncTypeEnd(tagTarget);
	}
}
