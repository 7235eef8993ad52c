/*
 * Checks each guid against the Sku table and gives back one EffectResult per guid, in the same
 * order as the input. A result holds the guid when a row exists that is not marked deleted, and ""
 * otherwise.
 */
package effect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.List;

import app.io.IoUtils;

/**
 * Resolves SKU guids against the SKUs stored in the database, one result per guid in order.
 */
public final class Query {
    private static final Query INSTANCE = new Query();

    private Query() {
    }

    public static Query instance() {
        return INSTANCE;
    }

    public List<EffectResult> fetchByIds(List<String> guids) {
        final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
        final List<EffectResult> results = new ArrayList<>();
        for (String guid : guids) {
            Cursor cursor = null;
            try {
                // One query runs per guid. Rows with isDeleted other than 0 count as absent.
                cursor = db.query("Sku", new String[]{"skuGuid"}, "skuGuid = ? AND isDeleted = 0", new String[]{guid},
                        null, null, null);
                results.add(new EffectResult(cursor.moveToFirst() ? cursor.getString(0) : ""));
            } finally {
                // The cursor is closed in finally, so a failing query or read does not leave it
                // open.
                IoUtils.close(cursor);
            }
        }
        return results;
    }
}
