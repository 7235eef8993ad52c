/*
 * Builds paths inside a "ppmt" tree under the app's internal files directory. Each idx gets a
 * project folder that contains an "img" folder and a "txt/text.txt" file. Every method returns
 * null for a null context, and the idx-based methods also return null for an empty idx.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public class PathUtils {

    public static String getImageDir(Context context, String idx) {
        if (context == null || TextUtils.isEmpty(idx)) {
            return null;
        }
        return getProjectDir(context, idx) + "/img";
    }

    public static String getRootDir(Context context) {
        if (context == null) {
            return null;
        }

        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt";
    }

    public static String getProjectDir(Context context, String idx) {
        if (context == null || TextUtils.isEmpty(idx)) {
            return null;
        }
        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt/" + idx;
    }

    public static String getTextFilePath(Context context, String idx) {
        if (context == null || TextUtils.isEmpty(idx)) {
            return null;
        }

        return getProjectDir(context, idx) + "/txt" + "/text.txt";
    }



}
