/*
 * Throws IllegalStateException carrying the message's string form whenever the required condition
 * is false.
 */
package app.util2;

public final class Preconditions {
  public static void checkState(boolean what, Object message) {
    if (!what) throw new IllegalStateException(String.valueOf(message));
  }
}
