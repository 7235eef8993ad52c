/*
 * RxJava mapping function that pairs each emitted File with the captured TagEntity.Builder through
 * TagHandler.setDownloadedFile, and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.io.File;

final class TagFileFunction implements Function {
  private final tagimage.TagEntity.Builder loader;

  private TagFileFunction(tagimage.TagEntity.Builder task) {
    loader = task;
  }

  public static Function create(tagimage.TagEntity.Builder task) {
    return new TagFileFunction(task);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // The same builder is shared by every file this function maps.
    return TagHandler.setDownloadedFile(loader, (File) t);
  }
}
