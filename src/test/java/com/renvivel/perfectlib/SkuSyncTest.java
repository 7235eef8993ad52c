/*
 * Tests SkuHandler and the storage code beneath it under Robolectric, using the setup from
 * MakeupDataTestBase. Tests that go through SkuHandler pass a callback that parks its outcome, a
 * value or a Throwable, in an AtomicReference, and PerfectLibTest.waitFor holds the test until
 * that reference is set. The other tests write rows with SkuSyncCore.store and
 * ProductMaskHelper.applyToDatabase, then read them back with ProductDao or ApplyEffectUtility.
 * storedSkusAreListedByEffect seeds w-1 by calling the storing test's body, so changing that
 * test's data changes both tests.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;
import app.sdkinit.SettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import domain.DomainManager;
import stubserver.ContentServer;

/** SkuHandler's SKU jobs: sync, update check and product download wait for the licence; behind it, answered SKUs are stored and listed by effect. */
@RunWith(RobolectricTestRunner.class)
public class SkuSyncTest extends MakeupDataTestBase {

    @Test
    public void skuSyncWaitsForTheLicenceAndIsRefused() throws Exception {
        // Serves the cache folder "content"; with the domain pointed at it, any content request
        // the sync made would be recorded by this server.
        ContentServer contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        try {
            DomainManager.setDomain(contentServer.address());
            AtomicReference<Object> result = new AtomicReference<>();
            // Success stores true and failure stores the Throwable; progress is ignored because
            // only the outcome is checked.
            handler().syncServerByEffect(PerfectEffect.WATCH, new SkuHandler.SyncServerCallback() {
                @Override public void progress(double progress) { }
                @Override public void onSuccess() { result.set(true); }
                @Override public void onFailure(Throwable t) { result.set(t); }
            });
            // The reference starts null, so either callback ends the wait.
            PerfectLibTest.waitFor(() -> result.get() != null);
            PerfectLibTest.authorizationFailure((Throwable) result.get());
            // No request reached the content server, so the licence refusal came before any
            // download.
            assertTrue(contentServer.received().isEmpty());
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            contentServer.stop();
        }
    }

    @Test
    public void answeredSkusAreStoredAndAnAskedSkuMissingFromTheAnswerFails() {
        // One watch SKU w-1 with a single item wi-1 carrying one colour entry; w-2 is asked for
        // below but has no answer.
        Sku sku = Sku.fromJson("{\"skuGUID\":\"w-1\",\"type\":\"watch\",\"skuName\":\"Steel\",\"items\":[{\"itemGUID\":\"wi-1\","
                + "\"info\":{\"itemContent\":{\"color\":[{\"attr_guid\":\"c-9\",\"attr_pattern_guid\":\"pat-9\",\"attr_color_number\":\"01\",\"inner_text\":\"#101010\"}]}}}]}");

        // Asks for w-1 and w-2 with only w-1 answered; the Pair holds the stored guids first and,
        // second, a failure for each guid that could not be stored.
        Pair<List<String>, Map<String, Throwable>> result = SkuSyncCore.store(Arrays.asList("w-1", "w-2"),
                Collections.singletonList(sku), Configuration.ImageSource.URL, DownloadTaskCancelable.NOP);

        assertEquals(Collections.singletonList("w-1"), result.first);
        assertEquals(Collections.singleton("w-2"), result.second.keySet());
        assertTrue(result.second.get("w-2") instanceof SkuNotFoundException);
        // Reading back through ProductDao on the readable connection shows the JSON's type
        // survived the store.
        assertEquals("watch", ProductDao.queryByGuids(YMKDatabase.getReadableDatabase2(),
                Collections.singletonList("w-1"), false).get(0).getType());
    }

    @Test
    public void storedSkusAreListedByEffect() throws Exception {
        // Seeds w-1 by running the storing test's body, its assertions included.
        answeredSkusAreStoredAndAnAskedSkuMissingFromTheAnswerFails();
        // Applies one consumer for the watch type, built from a product list (w-1, lastModified
        // 1), a detail result linking w-1 to item wi-1 and an empty queue; that link is what the
        // getSkus check below expects.
        ProductMaskHelper.applyToDatabase(Collections.singletonList(ProductMaskHelper.createDatabaseConsumer("watch",
                new java.util.concurrent.ConcurrentLinkedQueue<String>(),
                SettingsHolder.GSON.fromJson("{\"products\":[{\"guid\":\"w-1\",\"lastModified\":1}]}", ProductListResponse.class),
                SettingsHolder.GSON.fromJson("{\"results\":[{\"productGuid\":\"w-1\",\"lastModified\":1,\"detail\":{\"skuGuids\":[\"wi-1\"]}}]}",
                        SkuDetailTask.class).getResults())));
        AtomicReference<Object> result = new AtomicReference<>();
        handler().getListByEffect(PerfectEffect.WATCH, new SkuHandler.GetListCallback() {
            @Override public void onSuccess(List<ProductInfo> products) { result.set(products); }
            @Override public void onFailure(Throwable t) { result.set(t); }
        });
        PerfectLibTest.waitFor(() -> result.get() != null);
        // Picks w-1 by guid so other products in the list do not matter; if onFailure had stored a
        // Throwable, this cast throws ClassCastException.
        ProductInfo product = ((List<ProductInfo>) result.get()).stream().filter(p -> "w-1".equals(p.getGuid())).findFirst().get();
        assertEquals("wi-1", product.getSkus().get(0).getGuid());
    }

    @Test
    public void aPaletteFirstSettingsPatternIsTheOneApplied() throws Exception {
        // Stores lipstick l-1, whose only item li-1 has one colour and no pattern guid of its own.
        SkuSyncCore.store(Collections.singletonList("l-1"), Collections.singletonList(Sku.fromJson("{\"skuGUID\":\"l-1\",\"type\":\"lipstick\","
                + "\"items\":[{\"itemGUID\":\"li-1\",\"info\":{\"itemContent\":{\"color\":[{\"attr_guid\":\"c-1\",\"inner_text\":\"#ff0000\"}]}}}]}")),
                Configuration.ImageSource.URL, DownloadTaskCancelable.NOP);
        ProductMaskHelper.applyToDatabase(Collections.singletonList(ProductMaskHelper.createDatabaseConsumer("lipstick",
                new java.util.concurrent.ConcurrentLinkedQueue<String>(),
                SettingsHolder.GSON.fromJson("{\"products\":[{\"guid\":\"l-1\",\"lastModified\":1}]}", ProductListResponse.class),
                SettingsHolder.GSON.fromJson("{\"results\":[{\"productGuid\":\"l-1\",\"lastModified\":1,\"detail\":{\"skuGuids\":[\"li-1\"]}}]}",
                        SkuDetailTask.class).getResults())));
        android.database.sqlite.SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        // Links two patterns to li-1 in PatternPaletteInfo, pat-a first and pat-b second; the
        // table name comes from YMKDatabase.getString, so the rows land in the database that name
        // resolves to.
        for (String pattern : new String[] {"pat-a", "pat-b"}) {
            db.insert(YMKDatabase.getString(db, "PatternPaletteInfo"), null,
                    new iteminfo.ItemInfoEntry(pattern, "li-1", "DOWNLOAD", 1, "", "", "", iteminfo.ItemInfoEntry.DEFAULT_VALUE).toValues());
        }
        // The setting names pat-b, the second row, so the result cannot come from taking the first
        // stored link.
        VtoSetting setting = VtoSetting.builder().setProductGuid("l-1").setSkuGuid("li-1").setPatternGuid("pat-b").build();
        com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity sku = ProductDao.queryByGuids(db, Collections.singletonList("l-1"), false).get(0);
        // Runs generateApplySkuInfo on Schedulers.io() and blocks for its result, so the call does
        // not run on the test thread.
        assertEquals("pat-b", io.reactivex.Single.fromCallable(() -> ApplyEffectUtility.generateApplySkuInfo(setting, sku))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet().getPatternGuid());
    }

    @Test
    public void aStoredPatternWithoutAMaskBecomesASubItem() {
        // A pattern with only an id and an empty name still yields a sub item whose guid is that
        // id.
        SubItemInfo item = SubItemInfo.fromPattern(new com.renvivel.perfectlib.fennero.camera.YMKPrimitiveData.Pattern.Builder()
                .setPatternId("pat-1").setName("").build());
        assertEquals("pat-1", item.getGuid());
    }

    @Test
    public void updateCheckByEffectWaitsForTheLicenceAndIsRefused() {
        AtomicReference<Object> result = new AtomicReference<>();
        // Records the boolean on success or the Throwable on failure; either one ends the wait
        // below.
        handler().checkNeedToUpdateByEffect(PerfectEffect.WATCH, new SkuHandler.CheckNeedToUpdateCallback() {
            @Override public void onSuccess(boolean needToUpdate) { result.set(needToUpdate); }
            @Override public void onFailure(Throwable t) { result.set(t); }
        });
        PerfectLibTest.waitFor(() -> result.get() != null);
        PerfectLibTest.authorizationFailure((Throwable) result.get());
    }

    @Test
    public void productDownloadWaitsForTheLicenceAndEachProductFails() {
        AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        // A CopyOnWriteArrayList lets the callback append from its own thread while the test reads
        // the last value without extra locking.
        List<Double> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        handler().downloadProducts(Arrays.asList("w-1", "w-2"), new SkuHandler.DownloadProductsCallback() {
            @Override public void progress(double value) { progress.add(value); }
            @Override public void onComplete(Map<String, ProductInfo> products, Map<String, Throwable> failed) { errors.set(failed); }
        });
        PerfectLibTest.waitFor(() -> errors.get() != null);
        // Both requested products fail; w-2's error must be the authorisation failure, and
        // progress must still end at 1.0 although nothing was downloaded.
        assertEquals(2, errors.get().size());
        PerfectLibTest.authorizationFailure(errors.get().get("w-2"));
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
    }

    private static SkuHandler handler() {
        // Re-initialises with the FILE image source every time before returning the instance,
        // while the direct store calls in this class use URL.
        SkuHandler.init(Configuration.ImageSource.FILE);
        return SkuHandler.getInstance();
    }
}
