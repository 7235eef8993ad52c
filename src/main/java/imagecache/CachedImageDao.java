/*
 * Maps CachedImage objects to and from DownloadImage rows over five columns: url, path,
 * referenceId, size and type. The single INSTANCE gives table access through AbstractTableDao's
 * column helpers, and readEntity and toContentValues supply the conversion each way. The query and
 * delete methods each match one text column exactly. getTotalSize is static and runs its own SQL,
 * one SUM per requested source.
 */
package imagecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        // The column array order matches the cursor reads in readEntity and the keys written in
        // toContentValues; a column added to one must be added to the others.
        super("CachedImageDao", "DownloadImage", new String[]{"url", "path", "referenceId", "size", "type"});
    }

    public void insert(SQLiteDatabase db, CachedImage image) {
        insertOrReplace(db, image);
    }

    public List<CachedImage> queryByUrl(SQLiteDatabase db, String url) {
        return getByTextColumn(db, "url", url);
    }

    public List<CachedImage> queryByReference(SQLiteDatabase db, String referenceId) {
        return getByTextColumn(db, "referenceId", referenceId);
    }

    public void deleteByReference(SQLiteDatabase db, String referenceId) {
        deleteByTextColumn(db, "referenceId", referenceId);
    }

    public List<CachedImage> findByPath(SQLiteDatabase db, String path) {
        return getByTextColumn(db, "path", path);
    }

    /**
     * Only the path column is read. Duplicate paths collapse into one entry, and an empty table
     * gives an empty set.
     */
    public Set<String> getAllFilePaths(SQLiteDatabase db) {
        final Set<String> paths = new HashSet<>();
        try (Cursor cursor = db.query(tableName, new String[]{"path"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /** The summed size of the images collected for the given sources. */
    public static long getTotalSize(SQLiteDatabase db, Source... sources) {
        long total = 0L;
        for (Source source : sources) {
            // Each source gets its own query and the sums are added. Example: getTotalSize(db,
            // SKU, LOOK) adds the SKU sum to the LOOK sum. Passing the same source twice counts it
            // twice, and passing no sources returns 0.
            try (Cursor cursor = db.rawQuery("SELECT SUM(size) FROM DownloadImage WHERE type = ?", new String[]{source.type})) {
                // If the cursor has no first row, the source adds 0.
                total += cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            }
        }
        return total;
    }

    @Override
    protected CachedImage readEntity(Cursor cursor) {
        // Type is kept as the stored string, so rows of any type can be read, not only the two
        // Source values.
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
        // image.source already holds the type text that Builder.build took from Source.type.
        values.put("type", image.source);
        return values;
    }
}
