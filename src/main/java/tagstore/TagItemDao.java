/*
 * Reads and writes GenericTag rows through the shared table base class. queryByGroup narrows by
 * group and tag together, while queryIds, clear and deleteByTypes work on whole groups; the
 * mapping methods pair a TagItem with the five listed columns.
 */
package tagstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;

import app.io.IoUtils;

/**
 * GenericTag: the variants of each tag (TagGroupId = the tag's id, Type = group id).
 */
public final class TagItemDao extends AbstractTableDao<TagItem> {
    public static final TagItemDao INSTANCE = new TagItemDao();

    private TagItemDao() {
        super("TagItemDao", "GenericTag", new String[]{"Type", "TagGroupId", "Id", "Name", "ImgURL"});
    }

    /**
     * Both Type and TagGroupId must match; the cursor is closed in finally, also when reading
     * fails.
     */
    public List<TagItem> queryByGroup(SQLiteDatabase db, String type, String tagGroupId) {
        Cursor cursor = null;
        try {
            cursor = query(db, columns, new String[]{"Type", "TagGroupId"}, new String[]{type, tagGroupId});
            return readAll(cursor);
        } finally {
            IoUtils.close(cursor);
        }
    }

    /**
     * Returns only the Id column of the rows of the group.
     */
    public List<Long> queryIds(SQLiteDatabase db, String type) {
        return getLongsByTextColumn(db, "Id", "Type", type);
    }

    public void clear(SQLiteDatabase db) {
        deleteAll(db);
    }

    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        for (String type : types) {
            deleteByTextColumn(db, "Type", type);
        }
    }

    public void insertAll(SQLiteDatabase db, List<TagItem> items) {
        insertOrReplaceAll(db, items);
    }

    @Override
    protected TagItem readEntity(Cursor cursor) {
        // A null ImgURL is read as an empty string, and position is always 0 since no column holds
        // it.
        final String url = getStringColumn(cursor, "ImgURL");
        return new TagItem(getStringColumn(cursor, "Type"), getLongColumn(cursor, "TagGroupId"),
                getLongColumn(cursor, "Id"), getStringColumn(cursor, "Name"), url == null ? "" : url, 0);
    }

    @Override
    protected ContentValues toContentValues(TagItem item) {
        ContentValues values = new ContentValues();
        values.put("Type", item.type);
        values.put("TagGroupId", item.tagGroupId);
        values.put("Id", item.tagId);
        values.put("Name", item.name);
        // TagItem.Builder always sets an empty thumbnail url, so items built through it store an
        // empty ImgURL.
        values.put("ImgURL", item.thumbnailUrl);
        return values;
    }
}
