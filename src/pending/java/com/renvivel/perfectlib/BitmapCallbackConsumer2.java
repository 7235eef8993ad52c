/*
 * Consumer that passes each Bitmap it receives to PhotoMakeupInternal.access$7800, together with
 * the instance, the Map and the apply callback captured at creation. The Map is held by reference,
 * so changes its owner makes before accept runs are visible to the helper.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.Map;

final class BitmapCallbackConsumer2 implements io.reactivex.functions.Consumer {

    private final VtoApplier.ApplyCallback callback;

    private final PhotoMakeupInternal vto;

    private final Map map;

    // Do not permit instantiation of class
    private BitmapCallbackConsumer2(PhotoMakeupInternal vto, Map map, VtoApplier.ApplyCallback callback) {
        this.vto = vto;
        this.map = map;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(PhotoMakeupInternal vto, Map map, VtoApplier.ApplyCallback callback) {
        return new BitmapCallbackConsumer2(vto, map, callback);
    }

    @Override
    public final void accept(Object t) throws Exception {
        PhotoMakeupInternal.access$7800(vto, map, callback, (Bitmap) t);
    }
}
