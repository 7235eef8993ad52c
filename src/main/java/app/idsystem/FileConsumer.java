package app.idsystem;

import com.google.common.util.concurrent.SettableFuture;

import java.io.File;

import io.reactivex.functions.Consumer;
import app.idsystem.MakeupDownloads.DownloadMakeupTask;
import imagecache.CachedImage;

/**
 * Passes the ready file to the task together with the captured metadata entry and future. Input
 * must be a File.
 */
final class FileConsumer implements
        Consumer {
    private final CachedImage.Builder entry;
    private final SettableFuture future;

    private FileConsumer(final CachedImage.Builder entry, final SettableFuture future) {
        this.entry = entry;
        this.future = future;
    }

    public static Consumer of(final CachedImage.Builder entry, final SettableFuture future) {
        return new FileConsumer(entry, future);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        DownloadMakeupTask.onFileReady(entry, future, (File) o);
    }
}
