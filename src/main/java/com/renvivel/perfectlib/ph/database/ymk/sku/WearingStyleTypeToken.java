/*
 * Gson TypeToken that captures List<ItemPatternGroup> for EarringsOrNail.getWearingStyleList and
 * keeps a reference to the instance that created it.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class WearingStyleTypeToken extends TypeToken< List< Sku.SkuItem.ItemInfo.ItemPatternGroup > > {

    @SuppressWarnings( "FieldCanBeLocal" )
    private SkuItem.PatternData.EarringsOrNail earringsOrNail;

    WearingStyleTypeToken( SkuItem.PatternData.EarringsOrNail earringsOrNail ) {
        this.earringsOrNail = earringsOrNail;
    }
}
