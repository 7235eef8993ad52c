/*
 * RxJava function that IdSystemDataLoader applies to each filtered texture pair. It casts the
 * input to an Android Pair, takes the first element as a ThumbnailTemplate, and returns
 * IdSystemDataHelper.downloadTextureImages for it with the stored priority and cancelable
 * downloader. The Pair's Long half is not used here.
 */
package app.idsystem;

import android.util.Pair;

import io.reactivex.functions.Function;
import makeup.template.ThumbnailTemplate;
import app.network.NetworkTaskManager;

final class TextureDownloadFunction implements Function {
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader;
    private final NetworkTaskManager.Priority quality;

    private TextureDownloadFunction(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        this.quality = quality;
        this.downloader = downloader;
    }

    public static Function create(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        return new TextureDownloadFunction(quality, downloader);
    }

    @Override
    public final Object apply(final Object thumbnailTemplate) {
        return IdSystemDataHelper.downloadTextureImages((ThumbnailTemplate) ((Pair) thumbnailTemplate).first, this.quality, this.downloader);
    }
}
