package imagecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;

/**
 * The SKU images kept in DownloadImage (referenceId is the SKU guid), told apart from other
 * downloaded images by type.
 */
public final class CachedImageDao extends AbstractTableDao<CachedImage> {
    public static final CachedImageDao INSTANCE = new CachedImageDao();

    public enum Source {
        SKU("sku"),
        /** A look's thumbnail, kept under the look's guid. */
        LOOK("look");

        final String type;

        Source(String type) {
            this.type = type;
        }
    }

    private CachedImageDao() {
        super("CachedImageDao", "DownloadImage", new String[]{"url", "path", "referenceId", "size", "type"});
    }

    public void insert(SQLiteDatabase db, CachedImage image) {
        insertOrReplace(db, image);
    }

    public List<CachedImage> queryByUrl(SQLiteDatabase db, String url) {
        return getByTextColumn(db, "url", url);
    }

    @Override
    protected CachedImage readEntity(Cursor cursor) {
        return new CachedImage(getStringColumn(cursor, "url"), getStringColumn(cursor, "path"),
                getStringColumn(cursor, "referenceId"), getLongColumn(cursor, "size"), getStringColumn(cursor, "type"));
    }

    @Override
    protected ContentValues toContentValues(CachedImage image) {
        ContentValues values = new ContentValues();
        values.put("url", image.url);
        values.put("path", image.filePath);
        values.put("referenceId", image.skuGuid);
        values.put("size", image.fileSize);
        values.put("type", image.source);
        return values;
    }
}
