/*
 * Supplies a java.io.FilenameFilter that accepts exactly the names ItemTemplate.skipsFileName
 * flags for the stored pattern, so an accepted name is one to be skipped; the directory argument
 * is ignored.
 */
package makeup.template;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Delegates to ItemTemplate.skipsFileName, passing through its result unchanged.
 */
final class FilenameSkipFilter implements FilenameFilter {
  private final String pattern;

  private FilenameSkipFilter(String pattern) {
    this.pattern = pattern;
  }

  public static FilenameFilter create(String skipPattern) {
    return new FilenameSkipFilter(skipPattern);
  }

  @Override
  public final boolean accept(File dir, String name) {
    return ItemTemplate.skipsFileName(pattern, name);
  }

}
