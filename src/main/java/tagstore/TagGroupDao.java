/*
 * Reads and writes GenericTagGroup rows through the shared table base class, with lookups and
 * deletions keyed on the Type column. toContentValues and readEntity map a TagGroupRow to the four
 * listed columns and back.
 */
package tagstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;

/**
 * GenericTagGroup: the tags of each group (Type = group id).
 */
public final class TagGroupDao extends AbstractTableDao<TagGroupRow> {
    public static final TagGroupDao INSTANCE = new TagGroupDao();

    private TagGroupDao() {
        super("TagGroupDao", "GenericTagGroup", new String[]{"Type", "Id", "Name", "IsFreeTag"});
    }

    public List<TagGroupRow> queryByType(SQLiteDatabase db, String type) {
        return getByTextColumn(db, "Type", type);
    }

    public void clear(SQLiteDatabase db) {
        deleteAll(db);
    }

    /**
     * One delete runs per type; an empty list deletes nothing.
     */
    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        for (String type : types) {
            deleteByTextColumn(db, "Type", type);
        }
    }

    public void insertAll(SQLiteDatabase db, List<TagGroupRow> rows) {
        insertOrReplaceAll(db, rows);
    }

    @Override
    protected TagGroupRow readEntity(Cursor cursor) {
        // IsFreeTag counts as true for any nonzero value; the thumbnail url comes back empty
        // because no column is read for it.
        return new TagGroupRow(getStringColumn(cursor, "Type"), getLongColumn(cursor, "Id"),
                getStringColumn(cursor, "Name"), getIntColumn(cursor, "IsFreeTag") != 0, "");
    }

    @Override
    protected ContentValues toContentValues(TagGroupRow row) {
        ContentValues values = new ContentValues();
        values.put("Type", row.type);
        values.put("Id", row.id);
        values.put("Name", row.name);
        // The flag is written as 1 or 0, which readEntity reads back.
        values.put("IsFreeTag", row.freeTag ? 1 : 0);
        return values;
    }
}
