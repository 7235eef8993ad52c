/*
 * Covers MakeupItemMetadataRequest and MakeupItemMetadataHandler. The request must fail with the
 * licence refusal without contacting the content server. The handler, given a parsed answer,
 * stores only complete items through MakeupItemDao and fails on an empty list. forgetLooks deletes
 * g1, g2 and g3 after each test, so stored rows do not leak into another test.
 */
package app.makeup.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import domain.DomainManager;
import lookdb.LookTable;
import stubserver.ContentServer;
import stubserver.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class MakeupItemMetadataTest extends MakeupDataTestBase {

    @After
    public void forgetLooks() {
        for (String guid : Arrays.asList("g1", "g2", "g3")) {
            MakeupItemDao.delete(null, guid);
        }
    }

    @Test
    public void metadataRequestWaitsForTheLicenceAndFailsWithItsRefusal() throws Exception {
        ContentServer contentServer = new ContentServer(new java.io.File(context.getCacheDir(), "content"));
        try {
            DomainManager.setDomain(contentServer.address());
            // The same licence gate as the look lists: the error carries REFUSED and the server
            // saw no request.
            Throwable error = new MakeupItemMetadataRequest(Arrays.asList("g1")).createObservable().ignoreElement().blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            assertEquals(LicenceServer.REFUSED, ((AuthorizationFailedException) error).getStatusCode());
            assertTrue(contentServer.received().isEmpty());
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void listedLooksAreStoredAndOthersOnlyLogged() {
        // Behind the licence check: the answer as the content server would give it.
        List<?> items = (List<?>) new MakeupItemMetadataHandler(Arrays.asList("g1", "g2", "g3"), false).convert(
                LookParser.getInstance().convert("{\"items\":[{\"guid\":\"g1\",\"type\":\"NAIL\",\"lastModified\":7,"
                        + "\"downloadUrl\":\"http://x/g1.zip\"},{\"guid\":\"g2\",\"statusCode\":2},null]}"));

        // The handler returns three entries, one per element, yet only g1 is stored: it is typed
        // NAIL and found by type, while g2 gets no row.
        assertEquals(3, items.size());
        assertEquals(LookTable.Type.NAIL, MakeupItemDao.query(YMKDatabase.getReadableDatabase2(), "g1").getType());
        assertEquals(Arrays.asList("g1"), MakeupItemDao.queryGuidsByType(null, "NAIL"));
        assertNull(MakeupItemDao.query(null, "g2"));
        try {
            // An empty items array is rejected with a RuntimeException carrying this exact
            // message, rather than giving an empty result.
            new MakeupItemMetadataHandler(Arrays.asList("g3"), false).convert(LookParser.getInstance().convert("{\"items\":[]}"));
            fail("an empty list is a failure");
        } catch (RuntimeException expected) {
            assertEquals("Makeup item metadata list is empty", expected.getMessage());
        }
    }
}
