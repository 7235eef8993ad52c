/*
 * Holds one resolved item of a SKU set: its product, its SKU, and either a palette color or a
 * wearing-style pattern reference. The two color-reference constructors look up the color in
 * SkuInfo.getPaletteColors by the reference's index. The pattern constructor keeps the pattern and
 * sets color to 0. Product and SKU must be non-null in every constructor.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroWearingStyle;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroSupportedPattern.ColorReference;

import java.util.List;
import java.util.Objects;

/**
 * Wrappers for SKU set item info.
 */
@Keep
@KeepPublicClassMembers
public final class DalveTroItemInfo {
    /*
     * Fields
     */
    private final int color;
    private final ProductInfo productInfo;
    private final SkuInfo skuInfo;

    private final DalveTroWearingStyle.PatternReference patternInfo;

    DalveTroItemInfo(ProductInfo productInfo, SkuInfo skuInfo, ColorReference entity) {
        this.productInfo = Objects.requireNonNull(productInfo);
        this.skuInfo = Objects.requireNonNull(skuInfo);
        // patternInfo stays null for color items; getPatternInfo returns null for them.
        patternInfo = null;
        List<Integer> colors = SkuInfo.getPaletteColors(skuInfo);
        // An index outside the palette gives 0 instead of an exception: with palette [c0, c1],
        // index 1 gives c1, while 2 or -1 give 0. Non-default SKUs, such as eyewear, get an empty
        // palette and therefore always 0.
        final int index = entity.paletteColorIndex;
        color = index >= 0 && index < colors.size() ? colors.get(index) : 0;
    }

    DalveTroItemInfo(ProductInfo productInfo, SkuInfo skuInfo, DalveTroWearingStyle.ColorReference entity) {
        this.productInfo = Objects.requireNonNull(productInfo);
        this.skuInfo = Objects.requireNonNull(skuInfo);
        patternInfo = null;
        List<Integer> colors = SkuInfo.getPaletteColors(skuInfo);
        final int index = entity.paletteColorIndex;
        // Same bounds rule as the other color constructor, applied to a wearing-style color
        // reference.
        color = index >= 0 && index < colors.size() ? colors.get(index) : 0;
    }

    DalveTroItemInfo(ProductInfo productInfo, SkuInfo skuInfo, DalveTroWearingStyle.PatternReference patternInfo) {
        this.productInfo = Objects.requireNonNull(productInfo);
        this.skuInfo = Objects.requireNonNull(skuInfo);
        this.patternInfo = Objects.requireNonNull(patternInfo);
        color = 0;
    }

    public final int getColor() {
        return color;
    }

    public final DalveTroWearingStyle.PatternReference getPatternInfo() {
        return patternInfo;
    }

    public final ProductInfo getProductInfo() {
        return productInfo;
    }

    public final SkuInfo getSkuInfo() {
        return skuInfo;
    }
}
