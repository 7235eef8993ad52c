/*
 * Logs the end of querySkuSetsAndInsert. doFinally runs it after success, error or disposal.
 */
package dalvetro;

import io.reactivex.functions.Action;

import app.prefs.Logger2;

final class QueryEndAction implements Action {
    private static final QueryEndAction INSTANCE = new QueryEndAction();

    private QueryEndAction() {
    }

    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[queryDalveTroListAndInsertToDB] end");
    }
}
