package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

/**
 * Mapper that handles each photo hand result's apply parameters with the captured PhotoHandAr.
 */
final class PhotoHandArFunction
implements Function {
    private final PhotoHandAr ar;

    private PhotoHandArFunction(PhotoHandAr photoHandAr) {
        this.ar = photoHandAr;
    }

    public static Function create(PhotoHandAr photoHandAr) {
        return new PhotoHandArFunction(photoHandAr);
    }

    @Override
    public final Object apply(Object object) throws Exception {
        // The input must be HandArModels.PhotoHandResultHolder.ApplyParams.
        return PhotoHandAr.handleResult(this.ar, (HandArModels.PhotoHandResultHolder.ApplyParams)object);
    }
}
