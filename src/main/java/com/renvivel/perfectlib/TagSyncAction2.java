/*
 * Same shape as TagSyncAction, with a captured ratio and a cast of each event to
 * TagHandler.SyncServerCallback, but each event goes to TagHandler.reportSkuProgress instead.
 */
package com.renvivel.perfectlib;

final class TagSyncAction2 implements app.prefs.EventBus.Subscriber {
  private final double ratio;

  private TagSyncAction2(double ratio) {
    this.ratio = ratio;
  }

  public static app.prefs.EventBus.Subscriber create(double ratio) {
    return new TagSyncAction2(ratio);
  }

  @Override
  public final void onEvent(app.prefs.EventBus.Event p0) {
    // An event that is not a SyncServerCallback throws ClassCastException here.
    TagHandler.reportSkuProgress(ratio, (TagHandler.SyncServerCallback) p0);
  }
}
