package sku.manager;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

/**
 * The JSON holder of one SKU's metadata that {@code SkuManager.saveSkuMetadata} records, {@code {"sku": {..}}}
 * (this build's shape; the first commit names it {@code ImageMatcher.SkuHolder}, which exists nowhere).
 */
final class SkuHolder {
    final Sku sku;

    SkuHolder(Sku sku) {
        this.sku = sku;
    }
}
