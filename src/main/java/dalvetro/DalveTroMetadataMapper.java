/*
 * Maps one Sku to a pair of its GUID and a multimap of pattern GUIDs. Every value sits under the
 * single BeautyMode derived from the SKU's type. queryDalveTroItems creates one instance per
 * query, holding the item GUIDs that decide which patterns are kept.
 */
package dalvetro;

import com.google.common.collect.Multimap;

import com.google.common.collect.ArrayListMultimap;

import android.util.Pair;

import app.prefs.Logger2;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.model.BeautyMode;
import io.reactivex.functions.Function;

import makeup.template.ItemTemplate;

import java.util.Set;

final class DalveTroMetadataMapper implements Function {
    /**
     * Holds the item GUIDs passed from queryDalveTroItems; each pattern's attr_guid is checked
     * against them.
     */
    private final Set skuSets;

    private DalveTroMetadataMapper(Set set) {
        skuSets = set;
    }

    public static Function create(Set set) {
        return new DalveTroMetadataMapper(set);
    }

    public final Object apply(Object obj) throws Exception {
        Sku sku = (Sku) obj;
        BeautyMode beautyMode = BeautyMode.valueOfSkuFeatureType(sku.type);
        Multimap<BeautyMode, String> skuloader = ArrayListMultimap.create();
        for (Sku.SkuItem skuItem : sku.items) {
            // A failure while reading one item's patterns is logged and only that item is skipped;
            // the other items are still scanned.
            try {
                for (ItemTemplate itemTemplate : skuItem.info.itemContent.patterns) {

                    if (skuSets.contains(itemTemplate.attr_guid)) {
                        skuloader.put(beautyMode, itemTemplate.attr_patternGuid);
                    }

                }
            } catch (Throwable e) {
                Logger2.error("DalveTroUnit", "requestSkuMetadata no pattern. ", e);
            }
        }
        // A SKU with no matching patterns still yields a pair, with an empty multimap.
        return Pair.create(sku.skuGUID, skuloader);
    }
}
