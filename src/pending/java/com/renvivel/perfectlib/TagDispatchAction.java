package com.renvivel.perfectlib;

/**
 * Action that clears sync state for one bound sync type when the chain completes or the action is
 * run.
 */
final class TagDispatchAction implements RxFunctions.ActionTask {

	private final TagHandler.SyncType tagTarget;

	private TagDispatchAction(final TagHandler.SyncType syncType) {
		tagTarget = syncType;
	}

	public static RxFunctions.ActionTask create(final TagHandler.SyncType syncType) {
		return new TagDispatchAction(syncType);
	}

	@Override
	public final void run() throws Exception {
		TagHandler.clearSyncType(tagTarget);
	}
}
