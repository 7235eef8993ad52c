package app.database;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * CREATE INDEX statements for the SDK tables, and the column lists of the product-mask tables.
 */
public final class IndexSqlBuilder {

    private IndexSqlBuilder() {
    }

    public static String createNamedIndex(String indexName, String table, String... columns) {
        return "CREATE INDEX IF NOT EXISTS '" + indexName + "' ON " + table + "(" + TextUtils.join(",", columns) + ")";
    }

    /**
     * (indexName, table, columns...) when the first argument is an "index_" name; otherwise
     * (table, columns...) with the index named after the table and its columns.
     */
    public static String createIndex(String... parts) {
        if (parts[0].startsWith("index_")) {
            return createNamedIndex(parts[0], parts[1], Arrays.copyOfRange(parts, 2, parts.length));
        }
        final String[] columns = Arrays.copyOfRange(parts, 1, parts.length);
        return createNamedIndex("index_" + parts[0] + "_" + TextUtils.join("_", columns), parts[0], columns);
    }

    public static final class ProductMaskInfoIndex {
        public static final String[] COLUMNS = {"productGuid", "lastModified", "featureType"};

        private ProductMaskInfoIndex() {
        }
    }

    public static final class ProductMaskDetailIndex {
        public static final String[] COLUMNS = {"productGuid", "skuGuid", "featureType", "lastModified"};

        private ProductMaskDetailIndex() {
        }
    }
}
