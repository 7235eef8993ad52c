/*
 * Wraps an ItemPatternGroup as a VtoObject that carries only the group's guid. Its other two
 * VtoObject values are empty strings. Only code in this package can create one.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

@KeepPublicClassMembers
@Keep
public final class VtoWearingStyle extends VtoObject {

    VtoWearingStyle(final Sku.SkuItem.ItemInfo.ItemPatternGroup w) {
        super(w.guid, "", "");
    }
}
