package notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;

import app.exception.ImageDecodeException;

/** Reads popup data: numbered link bundles and stored images. */
class AppStorage {
    /** The bundles prefix0, prefix1, ... up to the first missing one. */
    static ArrayList<Bundle> getBundleList(Bundle data, String prefix) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (int i = 0; data.getBundle(prefix + i) != null; i++) {
            list.add(data.getBundle(prefix + i));
        }
        return list;
    }

    static Bitmap decodeBitmap(String path) throws ImageDecodeException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new ImageDecodeException(path + " can't be decoded");
        }
        return bitmap;
    }
}
