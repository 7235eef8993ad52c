/*
 * Singleton DAO for ProductMaskInfo records in the ProductMaskList table, built on
 * AbstractTableDao. It maps records to and from rows of productGuid, lastModified and featureType.
 * It also offers lookups by product GUID or feature type and deletion by product GUID.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.database.ymk.AbstractTableDao;

import java.util.List;

import app.database.IndexSqlBuilder;
import com.google.common.base.Optional;

public final class ProductMaskInfoDao extends AbstractTableDao<ProductMaskInfo>
{
    public static final ProductMaskInfoDao INSTANCE = new ProductMaskInfoDao();

    private ProductMaskInfoDao()
    {
        super("ProductMaskInfoDao", "ProductMaskList", IndexSqlBuilder.ProductMaskInfoIndex.COLUMNS);
    }

    @Override
    protected final ProductMaskInfo readEntity(Cursor cursor)
    {
        String productGuid = cursor.getString(cursor.getColumnIndex("productGuid"));
        long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
        String featureType = cursor.getString(cursor.getColumnIndex("featureType"));
        // The row is rebuilt through the builder, so a stored empty productGuid or featureType
        // makes this method throw.
        return new ProductMaskInfo.ProductMaskInfoBuilder()
                .setProductGuid(productGuid)
                .setLastModified(lastModified)
                .setFeatureType(featureType)
                .build();
    }

    @Override
    protected final ContentValues toContentValues(ProductMaskInfo maskList)
    {
        ContentValues values = new ContentValues();
        values.put("productGuid", maskList.getProductGuid());
        values.put("lastModified", maskList.getLastModified());
        values.put("featureType", maskList.getFeatureType());
        return values;
    }

    public final Optional<ProductMaskInfo> findByProductGuid(SQLiteDatabase database, String productGuid)
    {
        // If several rows share the product GUID, only the first row the query returns is used.
        // When no row matches, the result is Optional.absent().
        List<ProductMaskInfo> maskInfos = getByTextColumn(database, "productGuid", productGuid);
        return !maskInfos.isEmpty() ? Optional.of(maskInfos.get(0)) : Optional.absent();
    }

    public final List<ProductMaskInfo> getByFeatureType(SQLiteDatabase database, String featureType)
    {
        // Returns every stored info for one feature type. The list may be empty.
        return getByTextColumn(database, "featureType", featureType);
    }

    public final void deleteByProductGuid(SQLiteDatabase database, String productGuid)
    {
        // Removes every row with this product GUID. If no row matches, the table is left
        // unchanged.
        deleteByTextColumn(database, "productGuid", productGuid);
    }
}
