/*
 * Resolves each incoming VtoSetting to a Single of a usable setting, using the item list captured
 * at creation when a mapping is needed.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.Single;
import dalvetro.DalveTroManager;
import io.reactivex.functions.Function;

final class VtoSettingApplyFunction implements Function {
  private final List items;

  private VtoSettingApplyFunction(List items) {
    this.items = items;
  }

  public static Function create(List items) {
    return new VtoSettingApplyFunction(items);
  }

  @Override
  public final Object apply(Object object) {
    List items = this.items;
    VtoSetting vtoSetting = (VtoSetting) object;
    // A valid dalveTroGuid skips the product/SKU lookup; otherwise the mapped id is fetched and
    // VtoSettingMapper builds the result.
    return DalveTroManager.isValidSkuId(vtoSetting.dalveTroGuid)
        ? Single.just(vtoSetting)
        : ProductMappingUtility.observeMappedId(
                vtoSetting.productGuid, vtoSetting.skuGuid)
            .map(VtoSettingMapper.create(vtoSetting, items));
  }
}
