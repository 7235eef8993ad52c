/*
 * Tests BackgroundDownloader in stages. Its completable runs first and must fail on the licence
 * before any file is fetched; then createDownload and createUnzipSingle are called directly with
 * metadata built here. Before each test a ContentServer serves the cache folder "content" and the
 * domain points at it. zip() writes archives under its files/ folder, which matches the URL that
 * metadata() builds. The stored results are read back through BackgroundInfoDao and
 * Dirs.getBackgroundFolder().
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.network.Keys;
import app.network.NetworkTaskManager;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.background.AnalyticsEvent2;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfo;
import com.renvivel.perfectlib.ph.database.ymk.background.BackgroundInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import domain.DomainManager;
import storage.Dirs;
import stubserver.ContentServer;
import stubserver.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest extends MakeupDataTestBase {

    /**
     * The root folder the content server serves from; zip() writes into it.
     */
    private File served;
    private ContentServer contentServer;

    @Before
    public void startContentServer() throws IOException {
        served = new File(context.getCacheDir(), "content");
        contentServer = new ContentServer(served);
        DomainManager.setDomain(contentServer.address());
    }

    @After
    public void stopContentServer() {
        contentServer.stop();
    }

    @Test
    public void backgroundIsDownloadedUnpackedAndStoredBehindTheLicence() throws Exception {
        BackgroundDownloader job = (BackgroundDownloader) new BackgroundDownloadJobBuilder(Keys.StringKey.of("bg1"), "bg1")
                .setPriority(NetworkTaskManager.Priority.HIGH).build();
        // Completable.blockingGet returns the error instead of throwing it, or null on completion.
        Throwable refused = job.getCompletable().blockingGet();
        assertTrue(String.valueOf(refused), refused instanceof AuthorizationFailedException);
        assertEquals(LicenceServer.REFUSED, ((AuthorizationFailedException) refused).getStatusCode());
        // Nothing was requested, so the licence refused the job before any download.
        assertTrue(contentServer.received().isEmpty());

        // Behind the check: the metadata as the query answers it, then download, checksum, unpack, parse, insert.
        File archive = zip("bg1.zip");
        // The checksum is the archive's real MD5, so the download's check passes; the
        // AtomicReference is the holder that createUnzipSingle takes.
        AtomicReference<BackgroundTemplateMetadata> holder = new AtomicReference<>(metadata(
                Files.asByteSource(archive).hash(Hashing.md5()).toString()));
        File downloaded = job.createDownload(holder.get()).blockingGet();
        // Completable.wrap followed by blockingGet yields null only when the unzip chain completed
        // without error.
        assertEquals(null, io.reactivex.Completable.wrap(job.createUnzipSingle(holder, downloaded)).blockingGet());

        File folder = new File(Dirs.getBackgroundFolder(), "bg1");
        List<BackgroundInfo> stored = BackgroundInfoDao.INSTANCE.getByGuids(YMKDatabase.getReadableDatabase2(), Collections.singletonList("bg1"));
        assertEquals(1, stored.size());
        // The stored root folder is the canonical path of the bg1 entry in the background folder.
        assertEquals(folder.getCanonicalPath(), stored.get(0).rootFolder);
        assertEquals(2, stored.get(0).version);
        // The sticker name comes from background_template.json inside the archive, and thumb.png
        // was unpacked beside it.
        assertEquals("bg.png", stored.get(0).getBackgroundStickers().get(0).fileName);
        assertTrue(new File(folder, "thumb.png").isFile());
        // The archive and the temp folder go once the chain has ended (after its completion is delivered).
        for (int i = 0; i < 500 && downloaded.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(downloaded.exists());
        assertFalse(new File(folder.getPath() + "_temp").exists());
        // Progress ends at 1.0 once the whole chain has run.
        assertEquals(1.0, job.progress.getValue(), 0);
    }

    @Test
    public void aChecksumMismatchFailsTheDownload() throws Exception {
        zip("bg1.zip");
        BackgroundDownloader job = (BackgroundDownloader) new BackgroundDownloadJobBuilder(Keys.StringKey.of("bg1"), "bg1").build();
        // A fixed digest that is not computed from the archive; ignoreElement drops the file so
        // blockingGet returns the error.
        Throwable error = job.createDownload(metadata("0123456789abcdef0123456789abcdef")).ignoreElement().blockingGet();
        assertTrue(String.valueOf(error), error instanceof IOException);
        assertEquals("MD5 check failed", error.getMessage());
    }

    private BackgroundTemplateMetadata metadata(String checksum) {
        // The URL is the server address plus /files/bg1.zip, the path zip() writes to inside the
        // served folder; the usage type is FREE.
        return new BackgroundTemplateMetadata.Builder().setGuid("bg1").setUsageType(AnalyticsEvent2.FREE).setDownloadUrl(contentServer.address() + "/files/bg1.zip")
                .setChecksum(checksum).build();
    }

    private File zip(String name) throws IOException {
        // Writes a zip holding background_template.json (guid bg1, thumbnail thumb.png, one
        // sticker bg.png) and those two image entries of one byte each.
        File archive = new File(served, "files/" + name);
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("background_template.json"));
            zip.write(("{\"guid\":\"bg1\",\"thumbnail\":\"thumb.png\",\"background_sticker\":[{\"file_name\":\"bg.png\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("thumb.png"));
            zip.write(new byte[] {1});
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(new byte[] {2});
        }
        return archive;
    }
}
