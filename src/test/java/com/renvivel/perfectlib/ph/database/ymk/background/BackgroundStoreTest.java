/*
 * Writes two BackgroundInfo rows through BackgroundInfoDao, flags one as deleted with setDeleted,
 * and checks getByGuids, getParsePayload and both modes of exists against that flag.
 */
package com.renvivel.perfectlib.ph.database.ymk.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.hc.YMKDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Background SKUs as the SKU download keeps them (table BackgroundInfo): a row is parsed back with its payload, and
 * a background marked deleted is left out of lookups but still counts as stored, and can be restored.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundStoreTest extends MakeupDataTestBase {

    @Test
    public void backgroundsAreKeptAndDeletedOnesLeftOut() {
        // bg-1 has a folder, version 2 and a payload with a data thumbnail and one makeup
        // background image.
        BackgroundInfoDao.INSTANCE.insertOrReplace(YMKDatabase.getWritableDatabase2(), new BackgroundInfo.Builder()
                .setGuid("bg-1").setRootFolder("/content/bg-1").setVersion(2)
                .setPayload("{\"data\":{\"thumbnail\":\"https://cdn/bg-1.png\"},\"makeup\":{\"background\":[{\"imageUrl\":\"https://cdn/back.png\"}]}}")
                .build());
        // bg-2 has only a guid and is flagged deleted next.
        BackgroundInfoDao.INSTANCE.insertOrReplace(YMKDatabase.getWritableDatabase2(),
                new BackgroundInfo.Builder().setGuid("bg-2").build());
        BackgroundInfoDao.INSTANCE.setDeleted(YMKDatabase.getWritableDatabase2(), Collections.singleton("bg-2"), true);

        List<BackgroundInfo> found = BackgroundInfoDao.INSTANCE.getByGuids(YMKDatabase.getReadableDatabase2(),
                Arrays.asList("bg-1", "bg-2"));
        // Both guids are asked for but only bg-1 is returned, because bg-2 is flagged.
        assertEquals(1, found.size());
        // getParsePayload turns the payload JSON into data.thumbnail and makeup.background
        // entries.
        assertEquals("https://cdn/bg-1.png", found.get(0).getParsePayload().data.thumbnail);
        assertEquals("https://cdn/back.png", found.get(0).getParsePayload().makeup.background.get(0).imageUrl);
        // exists with true skips flagged rows; with false it counts them.
        assertFalse(BackgroundInfoDao.INSTANCE.exists(YMKDatabase.getReadableDatabase2(), "bg-2", true));
        assertTrue(BackgroundInfoDao.INSTANCE.exists(YMKDatabase.getReadableDatabase2(), "bg-2", false));

        // Clearing the flag makes bg-2 visible to the filtered lookup again.
        BackgroundInfoDao.INSTANCE.setDeleted(YMKDatabase.getWritableDatabase2(), Collections.singleton("bg-2"), false);
        assertTrue(BackgroundInfoDao.INSTANCE.exists(YMKDatabase.getReadableDatabase2(), "bg-2", true));
    }
}
