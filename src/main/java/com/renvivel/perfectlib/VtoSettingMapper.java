/*
 * Mapper that turns a mapping lookup result into an updated VtoSetting. Settings whose lookup
 * fails are also appended to a caller-owned list.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class VtoSettingMapper implements Function {

    private final VtoSetting setting;

    /**
     * Owned by the caller, which can read it after mapping to find the settings that had no match.
     */
    private final List collectedSettings;

    private VtoSettingMapper(VtoSetting vtoSetting, List list) {
        this.setting = vtoSetting;
        this.collectedSettings = list;
    }

    public static Function create(VtoSetting vtoSetting, List list) {
        return new VtoSettingMapper(vtoSetting, list);
    }

    @Override
    public final Object apply(Object obj) {
        VtoSetting vtoSetting = this.setting;
        List list = this.collectedSettings;
        mapping.MappingEntry effectResult = (mapping.MappingEntry) obj;
        // No result: keep only the product guid and remember the setting
        if (mapping.MappingEntry.NOT_FOUND == effectResult) {
            // Uses builder() instead of builder(vtoSetting), so only the product guid carries over
            // from the input.
            vtoSetting = VtoSetting.builder().setProductGuid(vtoSetting.productGuid).build();
            // Mutates the shared list from inside apply. A list shared between threads needs
            // outside synchronization.
            list.add(vtoSetting);
            return vtoSetting;
        }
        // Copies the original setting, then replaces both identifiers. For example, an entry with
        // sku guid A and item guid B yields product guid A and sku guid B.
        return VtoSetting.builder(vtoSetting).setProductGuid(effectResult.getSkuGuid()).setSkuGuid(effectResult.getSkuItemGuid()).build();
    }
}
