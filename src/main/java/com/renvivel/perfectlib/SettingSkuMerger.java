/*
 * Maps a lookup result to a VtoSetting built from the captured setting. When the lookup found
 * nothing, the new setting is also appended to the captured list, which the caller shares.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class SettingSkuMerger implements Function {
    private final VtoSetting setting;
    private final List settings;

    private SettingSkuMerger(VtoSetting setting, List settings) {
        this.setting = setting;
        this.settings = settings;
    }

    public static Function create(VtoSetting setting, List settings) {
        return new SettingSkuMerger(setting, settings);
    }

    @Override
    public Object apply(Object o) {
        VtoSetting setting = this.setting;
        List settings = this.settings;
        mapping.MappingEntry result = (mapping.MappingEntry) o;
        // This is an identity check against the NOT_FOUND sentinel. On a match, the new setting
        // carries only a product GUID equal to the old skuGuid; for example, skuGuid A becomes
        // productGuid A.
        if (mapping.MappingEntry.NOT_FOUND == result) {
            setting = VtoSetting.builder().setProductGuid(setting.skuGuid).build();
            settings.add(setting);
        } else {
            // In the found case all fields are copied, then the product GUID is taken from
            // getSkuGuid and the SKU GUID from getSkuItemGuid.
            setting = VtoSetting.builder(setting).setProductGuid(result.getSkuGuid()).setSkuGuid(result.getSkuItemGuid()).build();
        }
        return setting;
    }
}
