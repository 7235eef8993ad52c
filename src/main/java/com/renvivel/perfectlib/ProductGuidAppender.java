/*
 * Function that passes SkuEntity values through unchanged while recording a setting for each one.
 * For each entity it builds from the VtoSetting currently held in a shared AtomicReference,
 * optionally sets the entity's guid as product guid, adds the built setting to a caller-owned list
 * and returns the entity. Settings collect in that list in emission order.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class ProductGuidAppender implements Function {
    private final AtomicReference vtoSetting;
    private final boolean updateGuid;
    private final List results;

    private ProductGuidAppender(AtomicReference settingReference,
                                boolean update,
                                List list) {
        vtoSetting = settingReference;
        updateGuid = update;
        results = list;
    }

    public static Function create(AtomicReference settingReference,
                                  boolean update,
                                  List list) {
        return new ProductGuidAppender(settingReference,
            update,
            list);
    }

    @Override
    public final Object apply(Object param) {
        AtomicReference reference = vtoSetting;
        boolean update = updateGuid;
        List list = results;
        SkuEntity entity = (SkuEntity) param;

        // The reference is read on every call, so a change to it between emissions affects the
        // settings built afterward.
        VtoSetting.Builder builder = VtoSetting.builder((VtoSetting) reference.get());
        // When update is false, the added setting keeps whatever product guid the base setting
        // already had.
        if (update) {
            builder.setProductGuid(entity.getGuid());
        }
        list.add(builder.build());
        return entity;
    }
}
