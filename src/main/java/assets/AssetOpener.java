/*
 * Opens a bundled asset by its path inside the assets folder; the caller must close the returned
 * stream.
 */
package assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetOpener {

    private AssetOpener() {
    }

    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
