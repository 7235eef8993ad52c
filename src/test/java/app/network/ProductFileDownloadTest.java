/*
 * Exercises the download layer against a content server over a cache-dir folder. DownloadBuilder
 * downloads and unpacks an archive, DownloadTaskCancelable cancels the downloads handed to it, and
 * Events records what DownloadTask reports when built, finished or paused. Each test gets a fresh
 * server in startContentServer, which stopContentServer stops again. serve places a file under
 * files/ and returns its address.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.sdkinit.InitSingletons;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.internal.StacklessRuntimeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ProductFileDownloadTest extends MakeupDataTestBase {

    private File served;
    private ContentServer contentServer;

    @Before
    public void startContentServer() throws IOException {
        served = new File(context.getCacheDir(), "content");
        contentServer = new ContentServer(served);
    }

    @After
    public void stopContentServer() {
        contentServer.stop();
    }

    @Test
    public void productArchiveIsDownloadedAndUnpackedIntoItsFolder() throws Exception {
        // The archive has one nested entry and one top-level entry, so the test shows that
        // unpacking keeps subfolders.
        File archive = new File(served, "files/p1.zip");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("pattern/mask.txt"));
            zip.write("mask".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("thumb.txt"));
            zip.write("thumb".getBytes(StandardCharsets.UTF_8));
        }
        File downloads = new File(context.getFilesDir(), "sku");
        File folder = new File(downloads, "p1");
        downloads.mkdirs();

        // The archive is downloaded to p1_tmp and unpacked into the target dir p1. observe()
        // yields a FileEntry whose file is the target folder, not the archive.
        Pair2.FileEntry entry = new DownloadBuilder().uri(URI.create(contentServer.address() + "/files/p1.zip"))
                .file(new File(downloads, "p1_tmp")).targetDir(folder).build(InitSingletons.getExecutor()).observe().blockingGet();

        assertEquals(folder, entry.getFile());
        assertEquals("mask", new String(Files.readAllBytes(new File(folder, "pattern/mask.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(folder, "thumb.txt").isFile());
        // The temporary archive file is removed once it has been unpacked.
        assertFalse(new File(downloads, "p1_tmp").exists());
    }

    @Test
    public void cancelingTheTaskCancelsItsDownloads() {
        // The address names no served file; this test checks only the cancel state of the download
        // and the handle.
        Download download = new DownloadBuilder().uri(URI.create(contentServer.address() + "/files/missing.zip"))
                .file(new File(context.getFilesDir(), "missing.zip")).build(InitSingletons.getExecutor());
        DownloadTaskCancelable cancelable = new DownloadTaskCancelable("sku download");
        cancelable.addDownloadHandles(Collections.singletonList(download));

        // Cancelling the handle must cancel each download added to it and mark the handle, after
        // which throwIfCanceled throws StacklessRuntimeException. The shared NOP handle stays
        // uncancelled.
        cancelable.cancel();

        assertTrue(download.isCancelled());
        assertTrue(cancelable.isCanceled());
        try {
            cancelable.throwIfCanceled();
            fail();
        } catch (StacklessRuntimeException expected) {
        }
        assertFalse(DownloadTaskCancelable.NOP.isCanceled());
    }

    @Test
    public void buildingATaskTellsItsListenerNothing() {
        Events events = new Events();
        // Building a task starts nothing, so the listener has recorded no events.
        new DownloadTask.Builder(URI.create(contentServer.address() + "/files/p1.zip"), new File(context.getFilesDir(), "p1.zip"))
                .listener(events).build();
        assertEquals(Collections.emptyList(), events.names);
    }

    @Test
    public void aFinishedDownloadEndsWithItsCompletion() throws Exception {
        Events events = new Events();
        new DownloadBuilder().uri(serve("a.txt")).file(new File(context.getFilesDir(), "a.txt"))
                .listener(events).build(InitSingletons.getExecutor()).observe().blockingGet();
        // Only the last event is checked: whatever the download reports before, it must end with
        // complete.
        assertEquals("complete", events.names.get(events.names.size() - 1));
    }

    @Test
    public void pausingARunningDownloadReportsAPause() throws Exception {
        Events events = new Events();
        DownloadTask task = new DownloadTask.Builder(serve("b.txt"), new File(context.getFilesDir(), "b.txt"))
                .listener(events).build();
        // The first progress callback pauses the very task reporting it. run() executes on the
        // test thread, and the task must report a pause but no cancel.
        task.addProgressListener(progress -> task.pause());
        task.run();
        assertTrue(events.names.contains("pause"));
        assertFalse(events.names.contains("cancel"));
    }

    /** Puts a one-line file under the content server's files folder and returns its address. */
    private URI serve(String name) throws IOException {
        File file = new File(served, "files/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return URI.create(contentServer.address() + "/files/" + name);
    }

    /** Records the names of the events a download reports, in order. */
    static final class Events implements DownloadListener {
        /**
         * The list is synchronized because a download built with the shared executor may report
         * from another thread while the test reads the list.
         */
        final List<String> names = Collections.synchronizedList(new ArrayList<>());
        @Override public void onStart() { names.add("start"); }
        @Override public void onPause() { names.add("pause"); }
        @Override public void onError(Throwable exception) { names.add("error"); }
        @Override public void onComplete() { names.add("complete"); }
        @Override public void onCancel() { names.add("cancel"); }
        @Override public void onResume() { names.add("resume"); }
    }
}
