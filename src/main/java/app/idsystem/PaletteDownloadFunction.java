/*
 * RxJava function that IdSystemDataLoader applies to each filtered pattern pair. It casts the
 * input to an Android Pair, takes the first element as an ItemTemplate, and returns
 * IdSystemDataHelper.downloadPatternImages for it with the stored priority and cancelable
 * downloader. The Pair's Long half is not used here.
 */
package app.idsystem;

import android.util.Pair;

import io.reactivex.functions.Function;
import makeup.template.ItemTemplate;
import app.network.NetworkTaskManager;

final class PaletteDownloadFunction implements Function {
    private final NetworkTaskManager.Priority quality;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader;

    private PaletteDownloadFunction(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        this.quality = quality;
        this.downloader = downloader;
    }

    public static Function create(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        return new PaletteDownloadFunction(quality, downloader);
    }

    @Override
    public final Object apply(final Object paletteData) {
        return IdSystemDataHelper.downloadPatternImages((ItemTemplate) ((Pair) paletteData).first, this.quality, this.downloader);
    }
}
