/*
 * Per-item mapping that passes each TagItem, with the ImageSource captured at creation, to
 * TagHandler.resolveImages and emits the TagItem that call returns, which may be a different
 * object from the input.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ImageSourceTagFunction implements Function<TagStore.TagItem, TagStore.TagItem> {

    private final Configuration.ImageSource imageSource;

    private ImageSourceTagFunction(Configuration.ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public static Function<TagStore.TagItem, TagStore.TagItem> create(Configuration.ImageSource imageSource) {
        return new ImageSourceTagFunction(imageSource);
    }

    @Override
    public final TagStore.TagItem apply(TagStore.TagItem tagItem) throws Exception {
        return TagHandler.resolveImages(imageSource, tagItem);
    }
}
