/*
 * Stores and reads tag thumbnail records through the shared table base class, mapping each
 * TagEntity to five columns and back. Rows are filed under one of two table kinds by their type
 * value, which queryPaths and deleteByTable filter on, while the tag id is kept in referenceId.
 * readEntity and toContentValues must stay in step with the column list given to the base class.
 */
package tagimage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag thumbnails kept in DownloadImage, told apart from other downloaded images by type.
 */
public final class TagDao extends AbstractTableDao<TagEntity> {
    public static final TagDao INSTANCE = new TagDao();

    /**
     * The type string is what lands in the type column; rows saved under an old value no longer
     * match queryPaths or deleteByTable if it is renamed.
     */
    public enum TagTable {
        TAG_SKU("tag_sku"),
        TAG_LOOK("tag_look");

        final String type;

        TagTable(String type) {
            this.type = type;
        }
    }

    private TagDao() {
        super("TagDao", "DownloadImage", new String[]{"url", "path", "referenceId", "size", "type"});
    }

    public List<TagEntity> queryByTagId(SQLiteDatabase db, String tagId) {
        return getByTextColumn(db, "referenceId", tagId);
    }

    public void deleteByTagId(SQLiteDatabase db, String tagId) {
        deleteByTextColumn(db, "referenceId", tagId);
    }

    public void insert(SQLiteDatabase db, TagEntity entity) {
        insertOrReplace(db, entity);
    }

    public List<TagEntity> queryByUrl(SQLiteDatabase db, String url) {
        return getByTextColumn(db, "url", url);
    }

    /**
     * Collects only the file paths, in the order the rows come back; a kind with no rows gives an
     * empty list.
     */
    public List<String> queryPaths(SQLiteDatabase db, TagTable table) {
        final List<String> paths = new ArrayList<>();
        for (TagEntity entity : getByTextColumn(db, "type", table.type)) {
            paths.add(entity.path);
        }
        return paths;
    }

    /**
     * Deletes every row of the kind in one statement, binding the type as an argument rather than
     * joining it into the where text.
     */
    public void deleteByTable(SQLiteDatabase db, TagTable table) {
        db.delete(YMKDatabase.getString(db, tableName), "type = ?", new String[]{table.type});
    }

    @Override
    protected TagEntity readEntity(Cursor cursor) {
        return new TagEntity(getStringColumn(cursor, "url"), getStringColumn(cursor, "path"),
                getStringColumn(cursor, "referenceId"), getLongColumn(cursor, "size"), getStringColumn(cursor, "type"));
    }

    @Override
    protected ContentValues toContentValues(TagEntity entity) {
        ContentValues values = new ContentValues();
        values.put("url", entity.url);
        values.put("path", entity.path);
        // The entity's tagId is stored as referenceId, matching readEntity and queryByTagId.
        values.put("referenceId", entity.tagId);
        values.put("size", entity.size);
        values.put("type", entity.type);
        return values;
    }
}
