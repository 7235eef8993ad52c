/*
 * Copies a model file from the app's assets into a handar_models folder under the app's files
 * directory, and skips the copy when the target file already exists. copyModel resolves the asset
 * through findAsset. With no prefix, the asset is the folder plus the full name. With a prefix, it
 * is the first listed asset in that folder whose name starts with the prefix and ends with the
 * suffix. On a read or write failure, the partial target is deleted and an IllegalStateException
 * is thrown.
 */
package pipeline;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one model file out of an asset folder into the model root under its full name. With a
 * prefix and suffix the asset is the first one whose name has both; otherwise it is the full
 * name. A file already in the root is kept.
 */
public final class AssetModelLoader {

    private final String prefix;
    private final String suffix;
    private final String fullName;

    public AssetModelLoader(String fullName) {
        this(null, null, fullName);
    }

    public AssetModelLoader(String prefix, String suffix, String fullName) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.fullName = fullName;
    }

    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "handar_models").getAbsolutePath() + File.separator;
    }

    public static void copyModel(Context context, String assetDir, AssetModelLoader loader) {
        final File target = new File(getRootPath(context), loader.fullName);
        if (target.isFile()) {
            return;
        }
        try {
            final String assetName = loader.findAsset(context, assetDir);
            target.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(target)) {
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            target.delete();
            throw new IllegalStateException("Can't copy model " + loader.fullName, e);
        }
    }

    private String findAsset(Context context, String assetDir) throws IOException {
        // Makes the folder end in exactly one slash, so "models" becomes "models/"; null or empty
        // means the asset root.
        final String dir = assetDir == null || assetDir.isEmpty() ? "" : (assetDir.endsWith("/") ? assetDir : assetDir + "/");
        if (prefix == null) {
            return dir + fullName;
        }
        // AssetManager.list takes the folder without its trailing slash. The listing order decides
        // which asset wins when several match.
        final String[] names = context.getAssets().list(dir.isEmpty() ? "" : dir.substring(0, dir.length() - 1));
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(prefix) && name.endsWith(suffix)) {
                    return dir + name;
                }
            }
        }
        throw new IOException("No asset " + prefix + "*" + suffix + " in " + assetDir);
    }
}
