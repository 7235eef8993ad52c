/*
 * Guava function that casts each input to File and returns DownloadMakeupTask.mapFile for the
 * captured task and that file; any input other than a File fails the cast.
 */
package app.idsystem;

import com.google.common.base.Function;

import java.io.File;

final class FileMapper implements Function {
    private final MakeupDownloads.DownloadMakeupTask owner;

    private FileMapper(MakeupDownloads.DownloadMakeupTask owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloads.DownloadMakeupTask owner) {
        return new FileMapper(owner);
    }

    @Override
    public final Object apply(final Object object){
        return MakeupDownloads.DownloadMakeupTask.mapFile(owner, (File) object);
    }
}
