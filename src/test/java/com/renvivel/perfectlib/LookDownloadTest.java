package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.idsystem.MakeupDownloads;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;

import idusage.IdUsageStore;
import lookdb.LookTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A nail look's zip, unpacked and recorded by the SDK's look download, then removed by the cache cleaner. */
@RunWith(RobolectricTestRunner.class)
public class LookDownloadTest extends MakeupDataTestBase {

    private MakeupItemMetadata item;

    private File downloadLook() throws Exception {
        File zip = new File(context.getCacheDir(), "look-1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("makeup_template.xml"));
            out.write(("<makeup><preset guid=\"look-1\" thumbnail=\"t.png\"><name><enu>L</enu></name>"
                    + "</preset></makeup>").getBytes("UTF-8"));
            out.closeEntry();
        }
        item = new MakeupItemMetadata(new JSONObject(
                "{\"guid\":\"look-1\",\"type\":\"NAIL\",\"downloadUrl\":\"http://127.0.0.1:1/look-1.zip\"}"));
        app.network.Download download = MakeupDownloads.DownloadBuilder.forZip(item, zip).start();
        return ((app.network.BaseDownload) download).getFuture().get(20, TimeUnit.SECONDS);
    }

    @Test
    public void lookZipIsUnpackedAndRecorded() throws Exception {
        File folder = downloadLook();
        assertTrue(folder.getPath().endsWith("perfectlib/look/look-1"));
        assertTrue(new File(folder, "makeup_template.xml").exists());
        IdUsageStore.IdUsageRecord row = IdUsageStore.findById(YMKDatabase.getReadableDatabase2(), "look-1").get();
        assertEquals(IdUsageStore.IdUsageType.NAIL_LOOK, row.getType());
    }

    @Test
    public void cacheCleanerRemovesTheLook() throws Exception {
        File folder = downloadLook();
        CacheCleaner.deleteById("look-1", true);
        assertFalse(IdUsageStore.findById(YMKDatabase.getReadableDatabase2(), "look-1").isPresent());
        assertFalse(folder.exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedLookIsListed() throws Exception {
        downloadLook();
        MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), LookTable.Type.NAIL, item);
        AtomicReference<Object> result = new AtomicReference<>();
        new NailLookHandler(Configuration.ImageSource.FILE).getList(new LookHandler.GetListCallback() {
            @Override public void onSuccess(List<LookInfo> looks) { result.set(looks); }
            @Override public void onFailure(Throwable error) { result.set(error); }
        });
        PerfectLibTest.waitFor(() -> result.get() != null);
        LookInfo look = ((List<LookInfo>) result.get()).get(0);
        assertEquals("look-1", look.getGuid());
        assertTrue(look.isDownloaded());
        assertEquals("L", look.getName());
        CacheCleaner.deleteById("look-1", true);
    }
}
