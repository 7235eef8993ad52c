/*
 * Public way to build a SimpleLook from a SKU, a name and a pattern id.
 */
package makeup.look;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

public final class PatternLook extends SimpleLook {

    public PatternLook(SkuEntity sku, String name, String patternId) {
        super(sku, name, patternId);
    }
}
