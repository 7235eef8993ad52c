/*
 * RxJava Action that calls the stored DeleteProductsCallback's onComplete each time it runs; each
 * create call wraps a new instance around the given callback, with no other state.
 */
package com.renvivel.perfectlib;

final class DeleteCompleteAction implements io.reactivex.functions.Action {
   private final SkuHandler.DeleteProductsCallback callback;

   private DeleteCompleteAction(SkuHandler.DeleteProductsCallback callback) {
      this.callback = callback;
   }

   public static io.reactivex.functions.Action create(SkuHandler.DeleteProductsCallback callback) {
      return new DeleteCompleteAction(callback);
   }

   @Override
   public final void run() {
      this.callback.onComplete();
   }
}
