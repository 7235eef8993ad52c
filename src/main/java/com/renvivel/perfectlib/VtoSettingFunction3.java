package com.renvivel.perfectlib;

import java.util.List;
import android.text.TextUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;

final class VtoSettingFunction3 implements Function {

    private final List list;

    private VtoSettingFunction3(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new VtoSettingFunction3(list);
    }

    /**
     * A setting with a SKU set GUID is returned directly. Otherwise its product and SKU are
     * queried for a mapping, which is then combined with the captured list.
     */
    @Override
    public final Object apply(Object obj) {
        List list = this.list;
        VtoSetting vtosetting = (VtoSetting) obj;
        if (!TextUtils.isEmpty(vtosetting.dalveTroGuid)) {
            return Single.just(vtosetting);
        }
        return ProductMappingUtility.observeMappedId(vtosetting.productGuid, vtosetting.skuGuid).map(VtoSettingMapper.create(vtosetting, list));
    }
}
