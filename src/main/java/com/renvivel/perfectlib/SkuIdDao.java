package com.renvivel.perfectlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductDao;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The ids of the stored products (table Sku), as CacheCleaner reads them. */
final class SkuIdDao {

    private SkuIdDao() {
    }

    /** Every stored product's id, deleted ones included. */
    static List<String> getAllIds(SQLiteDatabase db) {
        final List<String> ids = new ArrayList<>();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "Sku"), new String[]{"skuGuid"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    /** The ids of the stored products of these guids. */
    static List<String> getIdsByGuids(SQLiteDatabase db, Collection<String> guids) {
        final List<String> ids = new ArrayList<>();
        for (SkuEntity sku : ProductDao.queryByGuids(db, guids, true)) {
            ids.add(sku.getGuid());
        }
        return ids;
    }
}
