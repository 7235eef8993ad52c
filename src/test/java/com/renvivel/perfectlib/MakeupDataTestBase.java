package com.renvivel.perfectlib;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.renvivel.perfectlib.hc.database.ymk.YmkDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.LicenceServer;

/**
 * Starts the SDK the way the app does; the licence stand-in refuses it, and the data-layer tests
 * go on from there, driving the SDK's own content code directly.
 */
public abstract class MakeupDataTestBase {

    protected LicenceServer licenceServer;
    protected Context context;

    @Before
    public void startSdk() throws Exception {
        licenceServer = new LicenceServer();
        context = RuntimeEnvironment.getApplication();
        java.io.File config = new java.io.File(context.getFilesDir(), "sdk_config.json");
        try (java.io.FileWriter writer = new java.io.FileWriter(config)) {
            writer.write("{\"apiKey\":\"app-key\",\"domains\":[\"" + licenceServer.address() + "\"]}");
        }
        PerfectLibTest.Result result = new PerfectLibTest.Result();
        PerfectLib.init(context, Configuration.builder().setModelPath(PerfectLib.ModelPath.file(context.getFilesDir().getPath()))
                .setConfigFile(Path.file(config.getPath())).build(), result);
        PerfectLibTest.waitFor(() -> result.failure.get() != null || result.functionalities.get() != null);
        assertNotNull("the licence stand-in refuses", result.failure.get());
        // The SDK keeps the context it was first started with (once per process): files go where it reads them.
        context = app.runtime.AppRuntime.getContext();
    }

    @After
    public void stopServers() {
        licenceServer.stop();
        // Handlers a test started behind the refused init don't outlive it.
        SkuHandler.release();
        LookHandler.release();
        // The union database is a process-wide singleton: closed, it reopens on this test's files next time.
        YmkDatabaseHelper.UnionDatabaseHelper.INSTANCE.close();
    }
}
