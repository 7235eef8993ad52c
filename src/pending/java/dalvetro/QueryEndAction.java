package dalvetro;

import app.prefs.Logger2;

/**
 * Logs the end of the full query-and-insert pipeline.
 */
final class QueryEndAction implements sg.a_2 {
    private static final QueryEndAction INSTANCE = new QueryEndAction();

    private QueryEndAction() {
    }

    public static sg.a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[queryDalveTroListAndInsertToDB] end");
    }
}
