package tagstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;

import app.io.IoUtils;

/**
 * GenericTagGuid: the SKU or look guids of each tag variant.
 */
public final class TagGuidDao extends AbstractTableDao<TagGuidRow> {
    public static final TagGuidDao INSTANCE = new TagGuidDao();

    private TagGuidDao() {
        super("TagGuidDao", "GenericTagGuid", new String[]{"Type", "SubType", "TagId", "Is3d", "Guid"});
    }

    /**
     * The rows of one type whose column (TagHandler passes "TagId") holds the given id. The
     * eyebrow flag is taken for the callers; the rows of eyebrow tags need no other condition.
     */
    public List<TagGuidRow> queryGuids(SQLiteDatabase db, String type, String column, String id, boolean isEyeBrow) {
        Cursor cursor = null;
        try {
            cursor = query(db, columns, new String[]{"Type", column}, new String[]{type, id});
            return readAll(cursor);
        } finally {
            IoUtils.close(cursor);
        }
    }

    public void clear(SQLiteDatabase db) {
        deleteAll(db);
    }

    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        for (String type : types) {
            deleteByTextColumn(db, "Type", type);
        }
    }

    public void insertAll(SQLiteDatabase db, List<TagGuidRow> rows) {
        insertOrReplaceAll(db, rows);
    }

    @Override
    protected TagGuidRow readEntity(Cursor cursor) {
        return new TagGuidRow(getStringColumn(cursor, "Type"), getStringColumn(cursor, "SubType"),
                getLongColumn(cursor, "TagId"), getIntColumn(cursor, "Is3d") != 0, getStringColumn(cursor, "Guid"));
    }

    @Override
    protected ContentValues toContentValues(TagGuidRow row) {
        ContentValues values = new ContentValues();
        values.put("Type", row.type);
        values.put("SubType", row.subType);
        values.put("TagId", row.tagId);
        values.put("Is3d", row.flag ? 1 : 0);
        values.put("Guid", row.skuGuid);
        return values;
    }
}
