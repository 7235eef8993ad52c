/*
 * Logs the end of queryAndSyncToDB. doFinally runs it on success, error or disposal.
 */
package dalvetro;

import io.reactivex.functions.Action;

import app.prefs.Logger2;

final class SyncEndAction implements Action {
    private static final SyncEndAction INSTANCE = new SyncEndAction();

    private SyncEndAction() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[queryAndSyncToDB] end");
    }
}
