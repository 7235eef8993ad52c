/*
 * RxJava consumer that ignores the emitted value and uses only the tag item and the string
 * captured at creation.
 */
package com.renvivel.perfectlib;

/**
 * On emission, logs the download success of the captured tag through TagHandler.logDownloadSuccess.
 */
final class TagDeleteConsumer implements io.reactivex.functions.Consumer {
  private final tagstore.TagItem handler;
  private final String tag;

  private TagDeleteConsumer(tagstore.TagItem tagItem, String str) {
    handler = tagItem;
    tag = str;
  }

  public static io.reactivex.functions.Consumer create(tagstore.TagItem tagItem, String str) {
    return new TagDeleteConsumer(tagItem, str);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // Every emission repeats the same call with the same two values, so several emissions produce
    // several identical calls.
    TagHandler.logDownloadSuccess(handler, tag);
  }
}
