/*
 * Reactive mapping step that takes a downloaded File and returns whatever
 * ContentPreloader.onLookDownloaded produces for it together with the data source captured at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

import java.io.File;

final class FilePreloadFunction implements Function {
  private final MakeupDataSource dataSource;

  private FilePreloadFunction(MakeupDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public static Function create(MakeupDataSource dataSource) {
    return new FilePreloadFunction(dataSource);
  }

  @Override
  public final Object apply(Object object) throws Exception {
    // A non-File input throws ClassCastException, which RxJava turns into a stream error.
    return ContentPreloader.onLookDownloaded((com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata) dataSource, (File) object);
  }
}
