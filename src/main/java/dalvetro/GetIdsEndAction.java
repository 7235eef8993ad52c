/*
 * Logs the end of the ID-list fetch. fetchDalveTroIdList runs it through doFinally, so it fires on
 * success, error or disposal.
 */
package dalvetro;

import io.reactivex.functions.Action;

import app.prefs.Logger2;

final class GetIdsEndAction implements Action {
    private static final GetIdsEndAction INSTANCE = new GetIdsEndAction();

    private GetIdsEndAction() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[getDalveTroIDListFromServer] end");
    }
}
