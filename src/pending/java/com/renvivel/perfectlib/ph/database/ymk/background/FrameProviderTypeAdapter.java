package com.renvivel.perfectlib.ph.database.ymk.background;

import com.renvivel.perfectlib.fennero.camera.BackgroundConfig;

import gg.d_2;
import gg.e_2;
import gg.f_2;
import gg.h_2;
import gg.i_2;

import java.lang.reflect.Type;

/**
 * Rebuilds a FrameProvider from JSON by reading className and choosing the matching subclass.
 */
final class FrameProviderTypeAdapter implements e_2 {

    @Override
    public final Object a(f_2 json, Type typeOfT, d_2 context) throws i_2 {
        h_2 obj = json.l();
        final String className = obj.y("className").o();
        BackgroundConfig.StickerFile backgroundSticker = (BackgroundConfig.StickerFile) context.a(obj.y("backgroundSticker"), BackgroundConfig.StickerFile.class);
        final String rootFolder= obj.y("rootFolder").o();
        // The serialized field is "index", and its value is used as the best frame index.
        final int bestFrameIndex = obj.y("index").j();


        // StickerFrameProvider is the only subtype recognised; any other className is rejected
        // with IllegalArgumentException.
        if (StickerFrameProvider.class.getCanonicalName().equals(className))
            return new StickerFrameProvider(backgroundSticker, rootFolder, bestFrameIndex);

        throw new IllegalArgumentException("Unknown class: " + className);
    }

}
