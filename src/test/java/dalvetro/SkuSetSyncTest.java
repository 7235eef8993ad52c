/*
 * Tests syncing SKU sets. It checks that a sync without authorization fails before any request
 * reaches the server, that DalveTroTemplates.sync stores sets and later prunes them to the
 * server's list, and that the response handler rejects an answer missing a requested id. The
 * sets() helper parses three entries with the app's Gson: two with a direct itemGuid and one
 * carrying its SKU inside skuItemInfo.
 */
package dalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.sdkinit.SettingsHolder;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.response.DalveTroResponse;
import com.renvivel.perfectlib.ph.template.DalveTroTemplates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import domain.DomainManager;
import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SkuSetSyncTest extends MakeupDataTestBase {

    @Test
    public void skuSetSyncWaitsForTheLicenceAndIsRefused() throws Exception {
        File folder = new File(context.getCacheDir(), "content");
        File list = new File(folder, "service/sdk/v2/skuset/list");
        list.getParentFile().mkdirs();
        // The content server serves files by path under this folder, so this list would answer a
        // request; the assertions below show none is made.
        Files.write(list.toPath(), "{\"status\":\"OK\",\"items\":[{\"dalveTroId\":\"s1\"}]}".getBytes(StandardCharsets.UTF_8));
        ContentServer contentServer = new ContentServer(folder);
        try {
            DomainManager.setDomain(contentServer.address());
            // The sync emits its failure as a value rather than signalling an error, so
            // blockingGet returns the Throwable itself.
            Throwable error = DalveTroManager.querySkuSetsAndInsert(new DownloadTaskCancelable("sync")).blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            assertTrue(contentServer.received().isEmpty());
            assertTrue(DalveTroTemplates.Loader.queryByFeatureType("lipstick").blockingGet().isEmpty());
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void storedSetsFollowTheServerListAndResolveToTheirSku() {
        List<DalveTroResponse.DalveTroInfo> sets = sets();
        // The first sync passes false and keeps all three sets; the later sync with true and a
        // one-element list removes s2 and s3, so true drops stored sets absent from the given
        // list.
        DalveTroTemplates.sync(sets, false).blockingAwait();

        assertEquals("s1", DalveTroTemplates.Loader.queryByFeatureType("lipstick").blockingGet().get(0).getGuid());
        // s2's item guid is taken straight from itemGuid.
        assertEquals("p2", DalveTroTemplates.findDalveTroById("s2").get().getItemGuid());
        // s3 has no itemGuid, so its SKU is resolved from skuItemInfo.skuGuid, giving k3.
        assertEquals("k3", DalveTroManager.findSkuByDalveTroId("s3").getGuid());
        try {
            // An id that was never stored throws IllegalArgumentException instead of returning
            // null.
            DalveTroManager.findSkuByDalveTroId("s9");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        DalveTroTemplates.sync(sets.subList(0, 1), true).blockingAwait();
        assertTrue(DalveTroTemplates.findDalveTroById("s1").isPresent());
        assertFalse(DalveTroTemplates.findDalveTroById("s2").isPresent());
        assertFalse(DalveTroTemplates.findDalveTroById("s3").isPresent());
    }

    @Test
    public void aRequestedSetMissingFromTheAnswerFailsTheSync() {
        try {
            // Four ids are requested but sets() answers only three; the failure message names just
            // the missing s9.
            DalveTroResponseHandler.create(Arrays.asList("s1", "s2", "s3", "s9"), DownloadTaskCancelable.NOP, false).apply(sets());
            fail();
        } catch (Exception e) {
            assertEquals("Can't get these SKU sets=" + Collections.singletonList("s9"), e.getMessage());
        }
    }

    private static List<DalveTroResponse.DalveTroInfo> sets() {
        return SettingsHolder.GSON.fromJson("{\"dalveTroInfos\":["
                + "{\"dalveTroId\":\"s1\",\"type\":\"lipstick\",\"itemGuid\":\"w1\"},"
                + "{\"dalveTroId\":\"s2\",\"type\":\"eye_shadow\",\"itemGuid\":\"p2\"},"
                + "{\"dalveTroId\":\"s3\",\"type\":\"ring\",\"skuItemInfo\":{\"skuGuid\":\"k3\",\"itemGuid\":\"i3\"}}]}",
                DalveTroResponse.class).getDalveTroInfos();
    }
}
