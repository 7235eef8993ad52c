/*
 * Error Consumer that ties a failure to the tag item and tag it concerns: each received Throwable
 * is passed, with both, to TagHandler.logDownloadFailure.
 */
package com.renvivel.perfectlib;

final class TagItemErrorConsumer implements io.reactivex.functions.Consumer {
    private final tagstore.TagItem item;
    private final String tag;

    private TagItemErrorConsumer(tagstore.TagItem item, String tag) {
        this.item = item;
        this.tag = tag;
    }

    public static io.reactivex.functions.Consumer create(tagstore.TagItem item, String tag) {
        return new TagItemErrorConsumer(item, tag);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast assumes that only Throwables reach this consumer, as in an onError slot.
        TagHandler.logDownloadFailure(item, tag, (Throwable) o);
    }
}
