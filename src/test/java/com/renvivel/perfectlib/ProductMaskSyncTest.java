/*
 * Tests ProductMaskHelper. After the base class's refused init, syncing a type must end in
 * AuthorizationFailedException without contacting ContentServer. The second test shows that
 * needToUpdate compares a product list with the stored mask data: it is true before anything is
 * stored and false once applyToDatabase has run the consumer built from the same products and
 * masks. It becomes true again when one product's lastModified changes.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sdkinit.SettingsHolder;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskInfoDao;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import domain.DomainManager;
import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ProductMaskSyncTest extends MakeupDataTestBase {

    @Test
    public void syncWaitsForTheLicenceAndIsRefused() throws Exception {
        ContentServer contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        try {
            DomainManager.setDomain(contentServer.address());
            // blockingGet returns the error as the emitted value rather than throwing it.
            Throwable error = ProductMaskHelper.syncServerForTypes(Collections.singletonList("watch")).blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            assertTrue(contentServer.received().isEmpty());
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void storedProductsAndMasksDecideWhetherAnUpdateIsNeeded() throws Exception {
        // products(10) gives p1 a lastModified of 10 and p2 of 20, matching the lastModified
        // values in the masks below.
        ProductListResponse products = products(10);
        List<SkuDetailTask.SkuDetailResult> masks = SettingsHolder.GSON.fromJson("{\"results\":["
                + "{\"productGuid\":\"p1\",\"lastModified\":10,\"detail\":{\"skuGuids\":[\"s1\",\"s2\"]}},"
                + "{\"productGuid\":\"p2\",\"lastModified\":20,\"detail\":{\"skuGuids\":[\"s3\"]}}]}", SkuDetailTask.class).getResults();
        // Nothing is stored for "watch" yet, so an update is needed.
        assertTrue(ProductMaskHelper.needToUpdate("watch", products));

        // The queue starts with a guid, "gone", that is not among the products and is handed to
        // the consumer as is.
        ConcurrentLinkedQueue<String> stale = new ConcurrentLinkedQueue<>(Collections.singletonList("gone"));
        ProductMaskHelper.applyToDatabase(Collections.singletonList(ProductMaskHelper.createDatabaseConsumer("watch", stale, products, masks)));

        assertFalse(ProductMaskHelper.needToUpdate("watch", products));
        // One info row per product, two in all.
        assertEquals(2, ProductMaskInfoDao.INSTANCE.getByFeatureType(YMKDatabase.getReadableDatabase2(), "watch").size());
        // p2's detail lists only s3, and that is what is stored under p2.
        assertEquals(Collections.singletonList("s3"), ProductMaskDetailDao.INSTANCE.getSkuGuids(YMKDatabase.getReadableDatabase2(), "p2"));
        // p1's lastModified is now 11, not the stored 10, so an update is needed again.
        assertTrue(ProductMaskHelper.needToUpdate("watch", products(11)));
    }

    /**
     * Only p1's lastModified varies; p2 stays at 20 in every list.
     */
    private static ProductListResponse products(long firstModified) {
        return SettingsHolder.GSON.fromJson("{\"products\":[{\"guid\":\"p1\",\"lastModified\":" + firstModified + "},"
                + "{\"guid\":\"p2\",\"lastModified\":20}]}", ProductListResponse.class);
    }
}
