package com.renvivel.perfectlib;

import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.io.File;

/**
 * Maps an emitted File through TagHandler.loadTagFile, using the loader task captured at creation.
 */
final class TagFileFunction implements Function {
  private final TagCache.Loader.Task loader;

  private TagFileFunction(TagCache.Loader.Task task) {
    loader = task;
  }

  public static Function create(TagCache.Loader.Task task) {
    return new TagFileFunction(task);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // A value that is not a File fails the cast.
    return TagHandler.loadTagFile(loader, (File) t);
  }
}
