package com.renvivel.perfectlib;

/**
 * On emission, deletes the captured tag through TagHandler.deleteTag.
 */
final class TagDeleteConsumer implements RxFunctions.Consumer {
  private final TagStore.TagItem handler;
  private final String tag;

  private TagDeleteConsumer(TagStore.TagItem tagItem, String str) {
    handler = tagItem;
    tag = str;
  }

  public static RxFunctions.Consumer create(TagStore.TagItem tagItem, String str) {
    return new TagDeleteConsumer(tagItem, str);
  }

  @Override
  public final void accept(Object t) throws Exception {
    // The emitted value is ignored. Only the captured item and tag matter.
    TagHandler.deleteTag(handler, tag);
  }
}
