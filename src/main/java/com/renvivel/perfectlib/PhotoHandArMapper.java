/*
 * RxJava mapping function that turns each emitted PhotoHandResultHolder.ApplyParams into the
 * result of PhotoHandAr.detectBraceletMetadata for the captured PhotoHandAr.
 */
package com.renvivel.perfectlib;

import pipeline.PhotoHandResultHolder;

import io.reactivex.functions.Function;

final class PhotoHandArMapper implements Function {
  private final PhotoHandAr photoHandAr;

  private PhotoHandArMapper(PhotoHandAr photoHandAr) {
    this.photoHandAr = photoHandAr;
  }

  public static Function create(PhotoHandAr photoHandAr) {
    return new PhotoHandArMapper(photoHandAr);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // Emissions of any other type fail the cast with ClassCastException.
    return PhotoHandAr.detectBraceletMetadata(photoHandAr, (PhotoHandResultHolder.ApplyParams) t);
  }
}
