/*
 * Consumer bound to one ResultPublisher that casts each emitted event to PublishEvent and
 * publishes it; a value of any other type fails with ClassCastException.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ResultForwardConsumer implements Consumer {
   private final ResultPublisher publisher;

   private ResultForwardConsumer(ResultPublisher publisher) {
      this.publisher = publisher;
   }

   public static Consumer create(ResultPublisher publisher) {
      return new ResultForwardConsumer(publisher);
   }

   @Override
   public final void accept(Object event) {
      this.publisher.publish((PublishEvent)event);
   }
}
