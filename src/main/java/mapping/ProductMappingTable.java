package mapping;

import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.hc.YMKDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The product mapping rows fetched from the content server (one list per feature type). The 1.33
 * schema has no mapping table, so the rows are kept for the process, as the template store keeps
 * its rows; writers run in a transaction of the SDK database as the callers ask.
 */
public class ProductMappingTable {

    private static final ProductMappingTable INSTANCE = new ProductMappingTable();

    private final List<MappingEntry> rows = new ArrayList<>();

    protected ProductMappingTable() {
    }

    public static ProductMappingTable getInstance() {
        return INSTANCE;
    }

    public SQLiteDatabase getWritableDatabase() {
        return YMKDatabase.getWritableDatabase2();
    }

    public synchronized void clear() {
        rows.clear();
    }

    public synchronized void insertAll(Collection<MappingEntry> entries) {
        rows.addAll(entries);
    }

    public synchronized Optional<MappingEntry> findByProductIdAndShadeId(String productId, String shadeId) {
        for (MappingEntry row : rows) {
            if (row.getProductId().equals(productId) && row.getShadeId().equals(shadeId)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    public synchronized Optional<MappingEntry> findByShadeId(String shadeId) {
        for (MappingEntry row : rows) {
            if (row.getShadeId().equals(shadeId)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    public synchronized Optional<MappingEntry> findByProductId(String productId) {
        for (MappingEntry row : rows) {
            if (row.getProductId().equals(productId)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    /** The stored naming: the product guid is the SKU guid, the SKU guid the SKU item guid. */
    public synchronized Optional<MappingEntry> findByProductGuidAndSkuGuid(String productGuid, String skuGuid) {
        for (MappingEntry row : rows) {
            if (row.getSkuGuid().equals(productGuid) && row.getSkuItemGuid().equals(skuGuid)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    public synchronized Optional<MappingEntry> findBySkuGuid(String skuGuid) {
        for (MappingEntry row : rows) {
            if (row.getSkuGuid().equals(skuGuid)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    public synchronized Optional<MappingEntry> findBySkuItemGuid(String skuItemGuid) {
        for (MappingEntry row : rows) {
            if (row.getSkuItemGuid().equals(skuItemGuid)) {
                return Optional.of(row);
            }
        }
        return Optional.absent();
    }

    public synchronized List<MappingEntry> queryByFeature(String featureType) {
        final List<MappingEntry> found = new ArrayList<>();
        for (MappingEntry row : rows) {
            if (row.getFeatureType().equals(featureType)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The rows whose product id (the caller's) or SKU guid (the stored one) is among guids. */
    public synchronized List<MappingEntry> queryByGuids(Collection<String> guids) {
        final List<MappingEntry> found = new ArrayList<>();
        for (MappingEntry row : rows) {
            if (guids.contains(row.getProductId()) || guids.contains(row.getSkuGuid())) {
                found.add(row);
            }
        }
        return found;
    }
}
