/*
 * Stateless shared RxJava function that maps each emitted String through
 * ProductMaskHelper.mapProductId. Emissions that are not Strings fail the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ProductIdMapper implements Function {
  private static final ProductIdMapper instance = new ProductIdMapper();

  private ProductIdMapper() {}

  public static Function getInstance() {
    return instance;
  }

  @Override
  public final Object apply(Object t) throws Exception {
    return ProductMaskHelper.mapProductId((String) t);
  }
}
