/*
 * Wraps Android bitmap creation so that a null result from Bitmap.createBitmap becomes a thrown
 * BitmapCreationException, and formats bitmaps for logging; describe returns "null" for a null
 * bitmap.
 */
package app.prefs;

import android.graphics.Bitmap;

public final class BitmapUtils {

    private static Bitmap checkNotNull(Bitmap bmp, String msg) {
        if (bmp == null) {
            throw new BitmapCreationException("Bitmap.createBitmap() returns null: " + msg);
        }
        return bmp;
    }

    /**
     * On a null result the message carries the request, for example "100x50 ARGB_8888".
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return checkNotNull(Bitmap.createBitmap(width, height, config), width + "x" + height + " " + config);
    }

    public static String describe(Bitmap bitmap) {
        //noinspection UnnecessaryToStringCall
        return bitmap != null
                ? bitmap.toString() + " [" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", config="
                        + bitmap.getConfig() + ", hasAlpha=" + bitmap.hasAlpha() + ", isRecycled="
                        + bitmap.isRecycled() + ", isMutable=" + bitmap.isMutable() + "]"
                : "null";
    }

    /**
     * Extends OutOfMemoryError, so handlers that catch OutOfMemoryError also catch failed
     * creation.
     */
    public static final class BitmapCreationException extends OutOfMemoryError {

        public BitmapCreationException(String str) {
            super(str);
        }
    }
}
