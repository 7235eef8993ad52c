package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.Set;

/**
 * Adapts one SkuInfo to the filter held by VtoPattern.PaletteMajor; the pattern and SKU set
 * are captured at creation and reused for every item.
 */
final class SkuFilterFunction3 implements Function {

    private final VtoPattern.PaletteMajor pattern;

    private final Set skus;

    private SkuFilterFunction3(VtoPattern.PaletteMajor pattern, Set skus) {
        this.pattern = pattern;
        this.skus = skus;
    }

    public static Function create(VtoPattern.PaletteMajor pattern, Set skus) {
        return new SkuFilterFunction3(pattern, skus);
    }

    @Override
    public final Object apply(final Object skuInfo) throws Exception {
        // The input is cast to SkuInfo, so any other element type fails with ClassCastException.
        return VtoPattern.PaletteMajor.filterSku(pattern, skus, (SkuInfo) skuInfo);
    }
}
