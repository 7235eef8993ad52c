/*
 * RxJava function that IdSystemDataLoader applies to each filtered palette pair. It casts the
 * input to an Android Pair, takes the first element as PaletteData, and returns
 * IdSystemDataHelper.downloadPaletteImages for it with the stored priority and cancelable
 * downloader. The Pair's Long half is not used here.
 */
package app.idsystem;

import android.util.Pair;

import io.reactivex.functions.Function;
import makeup.template.PaletteData;
import app.network.NetworkTaskManager;

final class PatternDownloadFunction implements Function {
    private final NetworkTaskManager.Priority quality;
    private final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader;

    private PatternDownloadFunction(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        this.quality = quality;
        this.downloader = downloader;
    }

    public static Function create(final NetworkTaskManager.Priority quality, final com.renvivel.perfectlib.internal.DownloadTaskCancelable downloader) {
        return new PatternDownloadFunction(quality, downloader);
    }

    @Override
    public final Object apply(final Object patternData) {
        return IdSystemDataHelper.downloadPaletteImages((PaletteData) ((Pair) patternData).first, this.quality, this.downloader);
    }
}
