/*
 * Checks that look-list requests depend on the licence. While a content server serves a valid look
 * list, each of the three request types must fail with AuthorizationFailedException carrying
 * LicenceServer.REFUSED, and must never reach the server. Each test gets a content server over a
 * folder in the cache dir, and serve writes a JSON file at the path the server answers for.
 */
package app.makeup.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import io.reactivex.Single;

import domain.DomainManager;
import stubserver.ContentServer;
import stubserver.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class LookListRequestTest extends MakeupDataTestBase {

    private File folder;
    private ContentServer contentServer;

    /**
     * DomainManager points at this server, so any request that got past the licence would land
     * here and show up in received().
     */
    @Before
    public void startContentServer() throws IOException {
        folder = new File(context.getCacheDir(), "content");
        contentServer = new ContentServer(folder);
        // After a granted init, the init response names the content domain.
        DomainManager.setDomain(contentServer.address());
    }

    @After
    public void stopContentServer() {
        contentServer.stop();
    }

    @Test
    public void lookListRequestsWaitForTheLicenceAndFailWithItsRefusal() throws IOException {
        // A valid answer is in place, so the licence is the only reason left for a request to
        // fail.
        serve("service/sdk/v2/look/list", "{\"status\":\"OK\",\"messagedigest\":\"D1\",\"lookList\":[{\"guid\":\"g1\",\"lastModified\":5}]}");

        for (Single<?> request : Arrays.asList(new LookRequest("", false).createObservable(), new NailLookRequest("").createObservable(),
                new JewelryLookRequest("").createObservable())) {
            // ignoreElement().blockingGet() returns the error instead of throwing it, so each
            // request's failure can be inspected.
            Throwable error = request.ignoreElement().blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            assertEquals(LicenceServer.REFUSED, ((AuthorizationFailedException) error).getStatusCode());
        }
        // Nothing was fetched and nothing was cached: the look cache is either absent or holds no
        // looks.
        assertTrue(contentServer.received().isEmpty());
        assertTrue(LookListCache.INSTANCE.loadLook() == null || LookListCache.INSTANCE.loadLook().getLookList().isEmpty());
    }

    private void serve(String path, String json) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
