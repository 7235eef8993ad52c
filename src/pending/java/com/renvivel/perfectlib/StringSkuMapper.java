/*
 * Maps a SkuEntry to the result of ProductMaskHelper.getSkuMask, using one SKU GUID fixed at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuEntry;
import io.reactivex.functions.Function;

final class StringSkuMapper implements Function {

  private final String skuGuid;


  private StringSkuMapper(String skuGuid) {
    this.skuGuid = skuGuid;
  }


  public static Function create(String skuGuid) {
    return new StringSkuMapper(skuGuid);
  }


  @Override
  public Object apply(Object o) throws Exception {
    // Each emitted entry is paired with the same skuGuid, so a different GUID needs a new
    // instance.
    return ProductMaskHelper.getSkuMask(skuGuid, (SkuEntry) o);
  }

}
