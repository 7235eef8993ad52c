/*
 * Tests PerfectLib.init and release against a LicenceServer that records each request URI and
 * refuses it. Each test writes sdk_config.json, builds a Configuration pointing at it, and calls
 * init with a Result that keeps whichever callback fires. waitFor then polls while idling
 * Robolectric's main looper. Request counts on the server show whether init reused a pending
 * request or sent a new one. authorizationFailure digs the AuthorizationFailedException out of
 * wrapped errors.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LicenceServer;

// The manifest's SamsungApp is not built on this branch yet; a plain Application hosts the SDK.
@RunWith(RobolectricTestRunner.class)
public class PerfectLibTest {

    /**
     * A new server per test, stopped in tearDown, so request counts start at zero.
     */
    private LicenceServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = new LicenceServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initReachesLicenceServerAndReportsRefusal() throws Exception {
        // The apiKey ends up as the apikey query parameter, and the domains entry sends the init
        // request to the local server.
        Result result = init(configFile("{\"apiKey\":\"app-key\",\"platform\":\"android\",\"domains\":[\"" + server.address() + "\"]}"));

        assertEquals(1, server.received().size());
        URI request = server.received().get(0);
        assertEquals("/service/sdk/v2/init", request.getPath());
        assertTrue(request.getQuery().contains("apikey=app-key"));
        assertNotNull(result.failure.get());
        // The failure may arrive wrapped, so authorizationFailure unwraps it before the status
        // code is compared with the server's refusal code.
        assertEquals(LicenceServer.REFUSED, authorizationFailure(result.failure.get()).getStatusCode());
        // A refused init leaves the SDK in RELEASED, not half-initialized.
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
    }

    @Test
    public void initCalledAgainWhileInitializingSharesTheOneRequest() throws Exception {
        Configuration configuration = configuration(configFile("{\"apiKey\":\"app-key\",\"domains\":[\"" + server.address() + "\"]}"));
        Result first = new Result();
        Result second = new Result();
        // The second init is issued while the first is still pending.
        PerfectLib.init(context, configuration, first);
        PerfectLib.init(context, configuration, second);

        waitFor(() -> first.failure.get() != null && second.failure.get() != null);
        // assertSame shows that both callers receive the same Throwable object, and one received
        // request shows that the second call joined the first.
        assertSame(first.failure.get(), second.failure.get());
        assertEquals(1, server.received().size());
    }

    @Test
    public void releaseWaitsForInitThenCallsBackAndLeavesNothingCached() throws Exception {
        File config = configFile("{\"apiKey\":\"app-key\",\"domains\":[\"" + server.address() + "\"]}");
        Result initResult = new Result();
        AtomicInteger released = new AtomicInteger();
        PerfectLib.init(context, configuration(config), initResult);
        // Release is requested before init has finished, so the state is RELEASING at once and the
        // callback waits.
        PerfectLib.release(released::incrementAndGet);
        assertEquals(PerfectLib.State.RELEASING, PerfectLib.getState());

        // The release callback has fired only after init ended, by then with its failure.
        waitFor(() -> released.get() == 1);
        assertNotNull(initResult.failure.get());
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());

        // Releasing again while already RELEASED still calls back.
        PerfectLib.release(released::incrementAndGet);
        waitFor(() -> released.get() == 2);

        // A fresh init after release sends a second request, so nothing from the first init was
        // kept.
        init(config);
        assertEquals(2, server.received().size());
    }

    @Test
    public void initWithBadConfigurationFailsWithSdkError() throws Exception {
        // No apiKey and an empty domains list: init fails locally with an IOException and contacts
        // no server.
        Result result = init(configFile("{\"platform\":\"android\",\"domains\":[]}"));

        assertTrue(result.failure.get() instanceof IOException);
        assertEquals("No valid configuration file.", result.failure.get().getMessage());
        assertTrue(server.received().isEmpty());
    }

    /**
     * Blocks until either callback has stored its result.
     */
    private Result init(File configFile) {
        Result result = new Result();
        PerfectLib.init(context, configuration(configFile), result);
        waitFor(() -> result.failure.get() != null || result.functionalities.get() != null);
        return result;
    }

    private Configuration configuration(File configFile) {
        return Configuration.builder().setModelPath(PerfectLib.ModelPath.file(context.getFilesDir().getPath()))
                .setConfigFile(Path.file(configFile.getPath())).build();
    }

    /**
     * Overwrites the same sdk_config.json on each call, so the last call decides the
     * configuration.
     */
    private File configFile(String json) throws IOException {
        File file = new File(context.getFilesDir(), "sdk_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
        return file;
    }

    /**
     * Walks the cause chain. On a CompositeException it follows only the first inner exception, so
     * a composite of [AuthorizationFailedException, other] yields the first. An AssertionError is
     * thrown if none is found.
     */
    static AuthorizationFailedException authorizationFailure(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof AuthorizationFailedException) {
                return (AuthorizationFailedException) t;
            }
            if (t instanceof io.reactivex.exceptions.CompositeException) {
                return authorizationFailure(((io.reactivex.exceptions.CompositeException) t).getExceptions().get(0));
            }
        }
        throw new AssertionError("not an authorization failure: " + error);
    }

    /**
     * Gives up after 20 seconds. Each round runs pending main-looper tasks, because Robolectric's
     * shadow looper runs posted callbacks when idle() is called.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms sleep gives background threads time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * AtomicReferences make values set by callbacks on other threads visible to the polling test
     * thread; the failed maps are ignored.
     */
    static final class Result implements PerfectLib.InitialCallback {
        final AtomicReference<Set<Functionality>> functionalities = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override
        public void onInitialized(Set<Functionality> functionalitySet, Map<String, Throwable> failed) {
            functionalities.set(functionalitySet);
        }

        @Override
        public void onFailure(Throwable throwable, Map<String, Throwable> failed) {
            failure.set(throwable);
        }
    }
}
