/*
 * Tests look storage from download to removal; every test starts from a look zip written locally
 * by zip(). The downloadLook helper wraps that zip in MakeupItemMetadata and unpacks it through
 * MakeupDownloads. It blocks on the download's future and returns the unpacked folder, keeping the
 * metadata in the item field. Later steps use that state: CacheCleaner.deleteById must remove the
 * id-usage row, the folder and the downloaded state of patterns tied to the look. LookHandler must
 * list a stored look for each LookType, report deletions on the main thread and download a look
 * served by ContentServer. A cache clean-up with a zero size limit must also drop the look.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.idsystem.IdSystemDataHelper;
import app.idsystem.MakeupDownloads;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemDao;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23;
import com.renvivel.perfectlib.ph.template.TemplateRecord;

import dao.IdSystemInfoDao;
import idusage.IdUsageStore;
import lookdb.LookTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import stubserver.ContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A look's zip, unpacked and recorded by the SDK's look download, listed and downloaded by LookHandler, removed by the cache cleaner. */
@RunWith(RobolectricTestRunner.class)
public class LookDownloadTest extends MakeupDataTestBase {

    /**
     * Holds the metadata from the latest downloadLook call (or from the LookHandler download
     * test), so storedLooksAreListedByType can write the same metadata into the look table.
     */
    private MakeupItemMetadata item;

    /**
     * Defaults to guid "look-1" of type "NAIL", which lookZipIsUnpackedAndRecorded expects to be
     * recorded as NAIL_LOOK.
     */
    private File downloadLook() throws Exception {
        return downloadLook("look-1", "NAIL");
    }

    private File downloadLook(String guid, String type) throws Exception {
        // The zip is built before the metadata so forZip receives an existing file whose preset
        // guid matches the look guid.
        File zip = zip(new File(context.getCacheDir(), guid + ".zip"), guid);
        item = new MakeupItemMetadata(new JSONObject("{\"guid\":\"" + guid + "\",\"type\":\"" + type
                + "\",\"downloadUrl\":\"http://127.0.0.1:1/" + guid + ".zip\"}"));
        // Each call overwrites the item field, so only the most recent look's metadata is kept.
        app.network.Download download = MakeupDownloads.DownloadBuilder.forZip(item, zip).start();
        // The cast exposes the download's future. The 20-second timeout turns a stuck download
        // into a TimeoutException instead of a hung test, and the value is the folder the zip was
        // unpacked into.
        return ((app.network.BaseDownload) download).getFuture().get(20, TimeUnit.SECONDS);
    }

    /**
     * mkdirs is needed because the parent may not exist yet, for example the content folder served
     * in lookHandlerDownloadsALookFromItsAddress.
     */
    private static File zip(File zip, String guid) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("makeup_template.xml"));
            // One preset whose guid is the look guid and whose English name is "L";
            // storedLooksAreListedByType reads that name back through LookInfo.getName.
            out.write(("<makeup><preset guid=\"" + guid + "\" thumbnail=\"t.png\"><name><enu>L</enu></name>"
                    + "</preset></makeup>").getBytes("UTF-8"));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void lookZipIsUnpackedAndRecorded() throws Exception {
        File folder = downloadLook();
        // Unpacked looks land in a folder named by their guid under perfectlib/look.
        assertTrue(folder.getPath().endsWith("perfectlib/look/look-1"));
        assertTrue(new File(folder, "makeup_template.xml").exists());
        // findById returns an Optional, and get() fails the test if no row was written.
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
    public void aPatternEmptiedOnTheTemplatePassIsNotStoredAgain() throws Exception {
        File folder = downloadLook();
        String cache = IdSystemDataHelper.getCacheFile("comp-1").getPath();
        // Links component "comp-1" to "look-1", so deleting the look also reaches this component's
        // data.
        IdSystemInfoDao.insert(YMKDatabase.getWritableDatabase2(), new TemplateRecord("comp-1", "look-1", 0));
        // Pattern "pat-1" lists one image inside the look's folder and one inside comp-1's cache
        // folder, both with isDownloaded true. After the look is deleted, its first template item
        // must read as not downloaded.
        EffectRepository.putItem(new SchemaMigrationV23("pat-1", "", "", Arrays.asList(folder + "/a.png", cache + "/b.png"),
                "", "", 0, true, "", null, "", "", "", "", 0));
        CacheCleaner.deleteById("look-1", true);
        assertFalse(EffectRepository.getTemplateItems("pat-1").get(0).isDownloaded);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedLooksAreListedByType() throws Exception {
        LookHandler.init(Configuration.ImageSource.FILE);
        // Covers every LookType; each pass deletes its own look at the end, so the next type
        // starts without the previous look on disk.
        for (LookType type : LookType.values()) {
            String guid = "look-" + type;
            downloadLook(guid, type.name());
            // LookType is mapped onto LookTable.Type by name; valueOf throws if a LookType has no
            // table type of the same name.
            MakeupItemDao.update(YMKDatabase.getWritableDatabase2(), LookTable.Type.valueOf(type.name()), item);
            // Takes either the list or the error, so waitFor stops on either outcome; an error
            // then surfaces as a ClassCastException at the cast below.
            AtomicReference<Object> result = new AtomicReference<>();
            LookHandler.getInstance().getList(type, new LookHandler.GetListCallback() {
                @Override public void onSuccess(List<LookInfo> looks) { result.set(looks); }
                @Override public void onFailure(Throwable error) { result.set(error); }
            });
            // waitFor idles the main looper, so callbacks posted there get to run.
            PerfectLibTest.waitFor(() -> result.get() != null);
            LookInfo look = ((List<LookInfo>) result.get()).get(0);
            assertEquals(guid, look.getGuid());
            assertTrue(type.name(), look.isDownloaded());
            assertEquals("L", look.getName());
            CacheCleaner.deleteById(guid, true);
        }
    }

    @Test
    public void deletedLooksAreReportedOnTheMainThread() throws Exception {
        downloadLook();
        LookHandler.init(Configuration.ImageSource.FILE);
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The callback records the thread it runs on, which is checked against the main looper's
        // thread.
        LookHandler.getInstance().deleteLooks(Collections.singletonList("look-1"), () -> thread.set(Thread.currentThread()));
        PerfectLibTest.waitFor(() -> thread.get() != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void lookHandlerDownloadsALookFromItsAddress() throws Exception {
        // This folder is the ContentServer root, so look-2.zip written into it is served at
        // address()/look-2.zip.
        File served = new File(context.getCacheDir(), "content");
        ContentServer contentServer = new ContentServer(served);
        try {
            zip(new File(served, "look-2.zip"), "look-2");
            item = new MakeupItemMetadata(new JSONObject("{\"guid\":\"look-2\",\"type\":\"MAKEUP\",\"downloadUrl\":\""
                    + contentServer.address() + "/look-2.zip\"}"));
            LookHandler.init(Configuration.ImageSource.FILE);
            AtomicReference<Object> result = new AtomicReference<>();
            // LookInfo is built from the metadata alone, with an empty map and null, and handed
            // straight to download.
            LookHandler.getInstance().download(new LookInfo(Collections.emptyMap(), item, null, Configuration.ImageSource.FILE),
                    new LookHandler.DownloadCallback() {
                        @Override public void progress(double progress) { }
                        @Override public void onSuccess() { result.set(true); }
                        @Override public void onFailure(Throwable error) { result.set(error); }
                    });
            PerfectLibTest.waitFor(() -> result.get() != null);
            // Comparing with true rather than asserting a boolean makes a stored error show up in
            // the failure message.
            assertEquals(true, result.get());
            // A row in IdUsageStore shows that this download path records the look the same way
            // the zip download does.
            assertTrue(IdUsageStore.findById(YMKDatabase.getReadableDatabase2(), "look-2").isPresent());
            CacheCleaner.deleteById("look-2", true);
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void cacheCleanUpOverTheMaximumSizeRemovesLooks() throws Exception {
        File folder = downloadLook();
        // A maximum of 0 MB puts any stored look over the limit, so the clean-up has to remove it.
        app.settings.SettingsManager.getInstance().putIntIfChanged("MAX_CACHE_SIZE_IN_MB", 0);
        // The result is wrapped into a Completable, and blockingAwait waits for the clean-up to
        // finish before the folder and row are checked.
        io.reactivex.Completable.wrap(PerfectLib.cleanUpCacheCompletable(com.google.common.util.concurrent.SettableFuture.create()))
                .blockingAwait();
        assertFalse(folder.exists());
        assertFalse(IdUsageStore.findById(YMKDatabase.getReadableDatabase2(), "look-1").isPresent());
    }
}
