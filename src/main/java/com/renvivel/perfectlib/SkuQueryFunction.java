/*
 * RxJava mapping step that takes an emitted TemplateIdList.Response and passes it to
 * KernelHandler.PatternComponent.downloadContent, together with the PatternComponent,
 * DownloadListener, cancelable task and key string captured at creation. It emits whatever
 * downloadContent returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.template.TemplateIdList;
import io.reactivex.functions.Function;

final class SkuQueryFunction implements Function {
  private final KernelHandler.PatternComponent handler;
  private final app.network.DownloadListener callback;
  private final DownloadTaskCancelable store;
  private final String key;

  private SkuQueryFunction(KernelHandler.PatternComponent zipTask, app.network.DownloadListener lookRequest, DownloadTaskCancelable cancelable, String str) {
    handler = zipTask;
    callback = lookRequest;
    store = cancelable;
    key = str;
  }

  public static Function create(KernelHandler.PatternComponent zipTask, app.network.DownloadListener lookRequest, DownloadTaskCancelable cancelable, String str) {
    return new SkuQueryFunction(zipTask, lookRequest, cancelable, str);
  }

  @Override
  public final Object apply(Object t) throws Exception {
    // Only the response varies per call, so reusing one instance across streams shares the same
    // listener and cancelable task.
    return KernelHandler.PatternComponent.downloadContent(handler, callback, store, key, (TemplateIdList.Response) t);
  }
}
