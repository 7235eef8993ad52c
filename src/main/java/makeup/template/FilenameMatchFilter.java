/*
 * Supplies a java.io.FilenameFilter whose accept ignores the directory and returns
 * ItemTemplate.matchesFileName for the stored pattern and the bare file name.
 */
package makeup.template;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Delegates to ItemTemplate.matchesFileName with the pattern fixed at creation.
 */
final class FilenameMatchFilter implements FilenameFilter {
  private final String match;

  private FilenameMatchFilter(String match) {
    this.match = match;
  }

  public static FilenameFilter create(String match) {
    return new FilenameMatchFilter(match);
  }

  @Override
  public final boolean accept(File dir, String name) {
    return ItemTemplate.matchesFileName(match, name);
  }

}
