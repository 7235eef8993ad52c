package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

/** The local name of one of a SKU's zips (its content zip or its room image zip): the SKU guid and the kind. */
final class SkuFileNames {

    enum Type {
        CONTENT_ZIP,
        IMAGE_ZIP
    }

    final String name;

    private SkuFileNames(String name) {
        this.name = name;
    }

    static SkuFileNames of(Sku sku, Type type) {
        return new SkuFileNames(sku.skuGUID + "_" + (type == Type.CONTENT_ZIP ? "content" : "room") + ".zip");
    }
}
