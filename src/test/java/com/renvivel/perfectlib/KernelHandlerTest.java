/*
 * Tests KernelHandler against the database and network state that the base class leaves after a
 * refused init. The first test parses one lipstick SKU with a single colour and passes it to
 * collectData. It then writes it with insertToDb and reads it back through a raw SQL query and
 * EffectRepository. The second test shows that a SKU item without info makes collectData throw
 * instead of returning partial data. The third test points the domain at a local ContentServer and
 * checks that a pattern download fails on the licence before any request reaches that server.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.PaletteEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import app.network.DownloadListener;
import domain.DomainManager;
import stubserver.ContentServer;

/** SKU content collected and stored (SkuDataForProtocol), and a pattern's download through the id system. */
@RunWith(RobolectricTestRunner.class)
public class KernelHandlerTest extends MakeupDataTestBase {

    @Test
    public void aSkuWithAColourIsCollectedAndStoredInOneGo() {
        // The colour's attr_guid "c-1" becomes the palette key, "07" becomes its colour number,
        // and inner_text "#ff0000" is expected back as "FF0000", so the stored hex drops the '#'
        // and is upper-cased.
        Sku sku = Sku.fromJson("{\"skuGUID\":\"sku-1\",\"type\":\"lipstick\",\"skuName\":\"Red\",\"items\":[{\"itemGUID\":\"item-1\","
                + "\"info\":{\"itemContent\":{\"color\":[{\"attr_guid\":\"c-1\",\"attr_pattern_guid\":\"pat-1\","
                + "\"attr_color_number\":\"07\",\"inner_text\":\"#ff0000\"}]}}}]}");

        // The URL image source is passed through as given; the collected result is only a holder
        // until insertToDb is called on it.
        KernelHandler data = KernelHandler.collectData(Collections.singletonList(sku), Configuration.ImageSource.URL);
        // nothing to download: the SKU is complete at once
        assertEquals(Collections.singletonList("sku-1"), data.getSkusWithoutComponents());
        // Must follow collectData: the queries below only find the SKU and palette once this write
        // has run.
        data.insertToDb();

        SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        // The table name comes from YMKDatabase.getString rather than a literal, and the SKU guid
        // is bound as a parameter; try-with-resources closes the cursor even when an assertion
        // fails.
        try (Cursor cursor = db.rawQuery("SELECT featureType FROM " + YMKDatabase.getString(db, "Sku")
                + " WHERE skuGuid = ?", new String[]{"sku-1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("lipstick", cursor.getString(0));
        }
        // The palette is found by the colour's attr_guid, and its colorSetGuid leads to the colour
        // list, whose first entry carries the converted hex.
        PaletteEntry palette = EffectRepository.findPalette("c-1");
        assertNotNull(palette);
        assertEquals("07", palette.colorNumber);
        assertEquals("FF0000", EffectRepository.findColors(palette.colorSetGuid).get(0).color);
    }

    @Test
    public void aSkuWithoutContentFailsTheBatch() {
        // The item has an itemGUID but no info block, so there is no colour content to collect.
        Sku empty = Sku.fromJson("{\"skuGUID\":\"sku-2\",\"type\":\"lipstick\",\"items\":[{\"itemGUID\":\"item-2\"}]}");
        try {
            KernelHandler.collectData(Collections.singletonList(empty), Configuration.ImageSource.URL);
            fail("collected");
        } catch (ContentIssueException expected) {
            // The message is also used as the assertion message, so a failure shows what the
            // exception actually said.
            assertTrue(expected.getMessage(), expected.getMessage().contains("sku-2"));
        }
    }

    @Test
    public void aPatternDownloadAsksTheIdSystemAfterTheLicence() throws Exception {
        ContentServer contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        try {
            // Pointing the domain at the local server lets the test check afterwards whether any
            // content request went out.
            DomainManager.setDomain(contentServer.address());
            // The download yields its error as the value returned by blockingGet, rather than
            // throwing it.
            Throwable error = new KernelHandler.PatternComponent("pat-1")
                    .download("tag", DownloadListener.EMPTY, DownloadTaskCancelable.NOP).blockingGet();
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            // No request received shows that the refused licence stopped the download before any
            // network call.
            assertTrue(contentServer.received().isEmpty());
        } finally {
            contentServer.stop();
        }
    }
}
