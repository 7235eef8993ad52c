/*
 * Singleton DAO for the ProductMaskDetail table, built on AbstractTableDao. It converts each
 * ProductMaskDetail to and from a row of productGuid, skuGuid, lastModified and featureType. On
 * top of that it adds lookups and deletes keyed by product GUID and an existence check by SKU
 * GUID. Rows are read back through the entity builder, so a stored row with an empty productGuid,
 * skuGuid or featureType makes readEntity throw.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;
import java.util.Objects;

import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import db.CursorHelper;
import app.database.IndexSqlBuilder;

public final class ProductMaskDetailDao extends AbstractTableDao<ProductMaskDetail>
{
    public static final ProductMaskDetailDao INSTANCE = new ProductMaskDetailDao();

    private ProductMaskDetailDao()
    {
        super("ProductMaskDetailDao", "ProductMaskDetail", IndexSqlBuilder.ProductMaskDetailIndex.COLUMNS);
    }

    public static boolean hasSkuGuid(SQLiteDatabase database, String skuGuid)
    {
        // Null arguments fail fast with NullPointerException before any query runs. Any failure
        // inside the existence check is logged and rethrown, wrapped by ExceptionWrapper.
        Objects.requireNonNull(database);
        Objects.requireNonNull(skuGuid);
        try
        {
            return CursorHelper.exists(
                    database,
                    "ProductMaskDetail",
                    "skuGuid", skuGuid
            );
        }
        catch (Throwable e)
        {
            Logger2.error("ProductMaskDetailDao", "[hasSkuGuid] failed", e);
            throw ExceptionWrapper.wrap(e);
        }
    }

    @Override
    protected final ProductMaskDetail readEntity(Cursor cursor)
    {
        String productGuid = cursor.getString(cursor.getColumnIndex("productGuid"));
        String skuGuid = cursor.getString(cursor.getColumnIndex("skuGuid"));
        long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
        String featureType = cursor.getString(cursor.getColumnIndex("featureType"));
        // The row is rebuilt through the builder, so the non-empty checks in ProductMaskDetail's
        // constructor also apply to data read from the database.
        return new ProductMaskDetail.ProductMaskDetailBuilder()
                .setProductGuid(productGuid)
                .setSkuGuid(skuGuid)
                .setLastModified(lastModified)
                .setFeatureType(featureType)
                .build();
    }

    @Override
    protected final ContentValues toContentValues(ProductMaskDetail detail)
    {
        ContentValues values = new ContentValues();
        values.put("productGuid", detail.getProductGuid());
        values.put("skuGuid", detail.getSkuGuid());
        values.put("lastModified", detail.getLastModified());
        values.put("featureType", detail.getFeatureType());
        return values;
    }

    /**
     * Returns the skuGuid value of each row whose productGuid matches, using the base class's
     * text-column query.
     */
    public final List<String> getSkuGuids(SQLiteDatabase database, String productGuid)
    {
        return getStringsByTextColumn(
                database, "skuGuid",
                "productGuid", productGuid
        );
    }

    /**
     * Removes all rows for the product, which means all of its SKU details at once.
     */
    public final void deleteByProductGuid(SQLiteDatabase database, String productGuid)
    {
        deleteByTextColumn(database, "productGuid", productGuid);
    }
}
