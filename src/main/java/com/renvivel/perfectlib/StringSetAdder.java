/*
 * Stateless BiConsumer that adds each string value to the HashSet given as its first argument; a
 * duplicate string leaves the set unchanged.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.BiConsumer;

import java.util.HashSet;

final class StringSetAdder implements BiConsumer {
   private static final StringSetAdder instance = new StringSetAdder();

   private StringSetAdder() {
   }

   public static BiConsumer getInstance() {
      return instance;
   }

   @Override
   public final void accept(Object set, Object value) {
      ((HashSet)set).add((String)value);
   }
}
