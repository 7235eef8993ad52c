package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.google.common.collect.HashMultimap;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import domain.DomainManager;
import stubserver.ContentServer;

/** The SKU sync (SkuHandler's sync core): the tree request waits for the licence; behind it, answered SKUs are stored. */
@RunWith(RobolectricTestRunner.class)
public class SkuSyncTest extends MakeupDataTestBase {

    @Test
    public void skuSyncWaitsForTheLicenceAndIsRefused() throws Exception {
        ContentServer contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        try {
            DomainManager.setDomain(contentServer.address());
            Map<String, String> digests = new ConcurrentHashMap<>();
            Throwable error = SkuSyncCore.loadSkus(new DownloadTaskCancelable("sync"), Collections.singletonList("watch"),
                    progress -> { }, digests, HashMultimap.<String, String>create(), HashMultimap.<String, String>create(),
                    new AtomicInteger()).ignoreElements().blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            assertTrue(contentServer.received().isEmpty());
            assertTrue(digests.isEmpty());
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void answeredSkusAreStoredAndAnAskedSkuMissingFromTheAnswerFails() {
        Sku sku = Sku.fromJson("{\"skuGUID\":\"w-1\",\"type\":\"watch\",\"skuName\":\"Steel\",\"items\":[{\"itemGUID\":\"wi-1\","
                + "\"info\":{\"itemContent\":{\"color\":[{\"attr_guid\":\"c-9\",\"attr_pattern_guid\":\"pat-9\",\"attr_color_number\":\"01\",\"inner_text\":\"#101010\"}]}}}]}");

        Pair<List<String>, Map<String, Throwable>> result = SkuSyncCore.store(Arrays.asList("w-1", "w-2"),
                Collections.singletonList(sku), Configuration.ImageSource.URL, DownloadTaskCancelable.NOP);

        assertEquals(Collections.singletonList("w-1"), result.first);
        assertEquals(Collections.singleton("w-2"), result.second.keySet());
        assertTrue(result.second.get("w-2") instanceof SkuNotFoundException);
        assertEquals("watch", ProductDao.queryByGuids(YMKDatabase.getReadableDatabase2(),
                Collections.singletonList("w-1"), false).get(0).getType());
    }
}
