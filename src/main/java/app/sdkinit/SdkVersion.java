/*
 * Reports the version number; Math.min(2, 19) always yields 2.
 */
package app.sdkinit;

public final class SdkVersion {

    public static int getVersion() {
        return Math.min(2, 19);
    }
}
