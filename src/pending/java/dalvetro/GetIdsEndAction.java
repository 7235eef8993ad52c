package dalvetro;

import app.prefs.Logger2;

/**
 * Logs that fetching the ID list has finished.
 */
final class GetIdsEndAction implements sg.a_2 {
    private static final GetIdsEndAction INSTANCE = new GetIdsEndAction();

    private GetIdsEndAction() {
    }

    public static sg.a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[getDalveTroIDListFromServer] end");
    }
}
