/*
 * Callable that stores a string and a boolean at creation and, when called, returns
 * ProductMappingUtility.access$5100 applied to both, deferring that work until call is invoked.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class StringFlagCallable implements Callable {
   private final String name;
   private final boolean flag;

   private StringFlagCallable(String name, boolean flag) {
      this.name = name;
      this.flag = flag;
   }

   public static Callable create(String name, boolean flag) {
      return new StringFlagCallable(name, flag);
   }

   @Override
   public final Object call() throws Exception {
      return ProductMappingUtility.access$5100(this.name, this.flag);
   }
}
