package com.renvivel.perfectlib;

/**
 * Event subscriber that forwards the fixed ratio with each event.
 */
final class TagSyncAction implements Events.Dispatcher.Subscriber {
  private final double ratio;

  private TagSyncAction(double ratio) {
    this.ratio = ratio;
  }

  public static Events.Dispatcher.Subscriber create(double ratio) {
    return new TagSyncAction(ratio);
  }

  @Override
  public final void onEvent(Events.Dispatcher.Event p0) {
    // Events that are not SyncServerCallback fail this cast.
    TagHandler.lambda$syncServerTags$1(ratio, (TagHandler.SyncServerCallback) p0);
  }
}
