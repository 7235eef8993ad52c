package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.ErrorReporter;

import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The stored products (rows of table Sku; in the SDK's product/SKU naming a product is a SKU row and
 * its SKUs are the SkuItem rows) by guid and by feature type, oldest first.
 */
public final class ProductDao {

    private ProductDao() {
    }

    /**
     * The products of the guids; rows marked deleted only when includeDeleted.
     */
    public static List<SkuEntity> queryByGuids(SQLiteDatabase db, Collection<String> guids, boolean includeDeleted) {
        if (guids.isEmpty()) {
            return Collections.emptyList();
        }
        final StringBuilder selection = new StringBuilder("skuGuid IN (");
        for (int i = 0; i < guids.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        return query(db, selection, guids.toArray(new String[0]), includeDeleted);
    }

    /**
     * The products of one feature type; rows marked deleted only when includeDeleted.
     */
    public static List<SkuEntity> queryByFeatureType(SQLiteDatabase db, String featureType, boolean includeDeleted) {
        return query(db, new StringBuilder("featureType=?"), new String[]{featureType}, includeDeleted);
    }

    private static List<SkuEntity> query(SQLiteDatabase db, StringBuilder selection, String[] args, boolean includeDeleted) {
        ErrorReporter.check();
        if (!includeDeleted) {
            selection.append(" AND isDeleted=0");
        }
        final List<SkuEntity> products = new ArrayList<>();
        try (Cursor cursor = db.query(YMKDatabase.getString(db, "Sku"), null, selection.toString(), args,
                null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                products.add(SkuEntity.fromCursor(cursor));
            }
        }
        return products;
    }
}
