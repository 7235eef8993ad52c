package dalvetro;

import app.prefs.Logger2;

/**
 * Logs the end of queryAndSyncToDB.
 */
final class SyncEndAction implements sg.a_2 {
    private static final SyncEndAction INSTANCE = new SyncEndAction();

    private SyncEndAction() {
    }

    public static sg.a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() throws Exception {
        Logger2.info("DalveTroUnit", "[queryAndSyncToDB] end");
    }
}
