/*
 * Delivers a captured picture: each Pair item is passed, with the stored picture callback, to
 * HandCam.notifyPictureTaken.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class PictureConsumer implements io.reactivex.functions.Consumer {

    private final HandCam.PictureCallback callback;

    private PictureConsumer(HandCam.PictureCallback callback) {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(HandCam.PictureCallback callback) {
        return new PictureConsumer(callback);
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The Pair is cast without type arguments, so its contents are checked only by
        // notifyPictureTaken.
        HandCam.notifyPictureTaken(callback, (Pair) obj);
    }
}
