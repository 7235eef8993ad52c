package com.renvivel.perfectlib;

/**
 * Receives progress pairs for the request captured at creation.
 */
final class LocalDalveTroConsumer implements io.reactivex.functions.Consumer {
  private final DownloadTasks.SkuQuery request;

  private LocalDalveTroConsumer(DownloadTasks.SkuQuery request) {
    this.request = request;
  }

  public static io.reactivex.functions.Consumer create(DownloadTasks.SkuQuery request) {
    return new LocalDalveTroConsumer(request);
  }

  @Override
  public final void accept(Object p0) throws Exception {
    // Each progress update is tied to that same request; the item must be a ProgressPair.
    ApplyEffectUtility.lambda$applySkuEffectSetEntity$9(request, (DownloadTasks.ProgressTask.ProgressPair) p0);
  }
}
