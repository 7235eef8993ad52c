/*
 * Consumer that captures one apply request at creation: an ApplyController, the item list, a start
 * index and size, an EffectConfig, a download cache strategy, an apply callback, download
 * parameters and a SkuQuery. When a List arrives it forwards every captured value plus that list
 * to ApplyController.applySkuList, so the call can happen later with the values fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;

import java.util.List;

final class ApplyListConsumer implements Consumer {
   private final ApplyController processor;
   private final List items;
   private final int startIndex;
   private final int size;
   private final EffectConfig config;
   private final DownloadCacheStrategy strategy;
   private final VtoApplier.ApplyCallback callback;
   private final DownloadTaskCancelable downloadParams;
   private final SkuQuery tagCallback;

   private ApplyListConsumer(ApplyController processor, List items, int startIndex, int size, EffectConfig config, DownloadCacheStrategy strategy, VtoApplier.ApplyCallback callback, DownloadTaskCancelable downloadParams, SkuQuery tagCallback) {
      this.processor = processor;
      this.items = items;
      this.startIndex = startIndex;
      this.size = size;
      this.config = config;
      this.strategy = strategy;
      this.callback = callback;
      this.downloadParams = downloadParams;
      this.tagCallback = tagCallback;
   }

   public static Consumer create(ApplyController processor, List items, int startIndex, int size, EffectConfig config, DownloadCacheStrategy strategy, VtoApplier.ApplyCallback callback, DownloadTaskCancelable downloadParams, SkuQuery tagCallback) {
      return new ApplyListConsumer(processor, items, startIndex, size, config, strategy, callback, downloadParams, tagCallback);
   }

   /**
    * The fields are final, but the items list is held by reference, so changes made to it
    * elsewhere are visible when accept runs.
    */
   @Override
   public final void accept(Object list) throws Exception {
      ApplyController.applySkuList(this.processor, this.items, this.startIndex, this.size, this.config, this.strategy, this.callback, this.downloadParams, this.tagCallback, (List)list);
   }
}
