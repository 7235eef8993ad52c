/*
 * Resolves app-private directory paths from a Context. Where a Context call returns null, it falls
 * back to a path built by hand under the data directory.
 */
package app.util2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public final class StoragePaths {

  @NonNull
  public static String getCodeCachePath(@NonNull Context context) {
    // Tries the code cache first, then the regular cache directory, and only then the data
    // directory plus cache.
    File codeCacheDir = context.getCodeCacheDir();
    if (codeCacheDir == null) {
      codeCacheDir = context.getCacheDir();
    }
    return (codeCacheDir != null ? codeCacheDir : new File(getDataDirPath(context), "cache"))
        .getPath();
  }

  private static String getDataDirPath(Context context) {
    return context.getDataDir().getPath();
  }

  /**
   * Sub-directory under a context path where flutter-specific files are stored.
   */
  private static final String FLUTTER_STORAGE_SUB_PATH = "flutter";

  /**
   * Returns a subdirectory path of context, which is dedicated for Flutter's private storage.
   */
  @NonNull
  public static String getFlutterPath(@NonNull Context context) {
    // getDir creates the directory if it is missing and gives it an app_ prefix, so the fallback
    // builds the same app_flutter path by hand.
    File path = context.getDir(FLUTTER_STORAGE_SUB_PATH, Context.MODE_PRIVATE);
    return (path != null ? path : new File(getDataDirPath(context), "app_" + FLUTTER_STORAGE_SUB_PATH)).getPath();
  }

  @NonNull
  public static String getFilesPath(@NonNull Context context) {
    File filesDir = context.getFilesDir();
    return (filesDir != null ? filesDir : new File(getDataDirPath(context), "files"))
        .getPath();
  }

}
