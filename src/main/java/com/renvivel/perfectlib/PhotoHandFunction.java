/*
 * Maps each PhotoHandResultHolder.ApplyParams to the result of PhotoHandAr.detectJewelryMetadata
 * on the PhotoHandAr captured at creation. One detector instance therefore serves every item in
 * the stream.
 */
package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import io.reactivex.functions.Function;

final class PhotoHandFunction implements Function {

    private final PhotoHandAr photoHand;

    private PhotoHandFunction(PhotoHandAr photoHand) {
        this.photoHand = photoHand;
    }

    public static Function create(PhotoHandAr photoHand) {
        return new PhotoHandFunction(photoHand);
    }

    @Override
    public final Object apply(final Object application) throws Exception {
        // Every call reuses the same PhotoHandAr, so any state that detectJewelryMetadata keeps in
        // it carries over from one item to the next.
        return PhotoHandAr.detectJewelryMetadata(photoHand, (PhotoHandResultHolder.ApplyParams) application);
    }
}
