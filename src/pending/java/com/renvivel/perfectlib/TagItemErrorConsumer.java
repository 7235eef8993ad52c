package com.renvivel.perfectlib;

/**
 * Error consumer that keeps the tag item and tag string so the failure can be tied to them.
 */
final class TagItemErrorConsumer implements RxFunctions.Consumer {
    private final TagData.TagItem item;
    private final String tag;

    private TagItemErrorConsumer(TagData.TagItem item, String tag) {
        this.item = item;
        this.tag = tag;
    }

    public static RxFunctions.Consumer create(TagData.TagItem item, String tag) {
        return new TagItemErrorConsumer(item, tag);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The item and tag are passed unchanged, so reporting depends only on
        // TagHandler.handleTagError.
        TagHandler.handleTagError(item, tag, (Throwable) o);
    }
}
