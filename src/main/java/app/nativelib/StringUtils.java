/*
 * A package-private helper that treats a null string the same as an empty one.
 */
package app.nativelib;

final class StringUtils {

    private StringUtils() {
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
