package app.idsystem;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d_2;

import java.io.File;

import flow.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;
import metadata.MakeupMetadata;

/**
 * Passes the ready file to the task together with the captured metadata entry and future. Input
 * must be a File.
 */
final class FileConsumer implements
        Consumer {
    private final MakeupMetadata.Entry entry;
    private final d_2 future;

    private FileConsumer(final MakeupMetadata.Entry entry, final d_2 future) {
        this.entry = entry;
        this.future = future;
    }

    public static Consumer of(final MakeupMetadata.Entry entry, final d_2 future) {
        return new FileConsumer(entry, future);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        DownloadMakeupTask.onFileReady(entry, future, (File) o);
    }
}
