package com.renvivel.perfectlib;

/**
 * Stateless singleton whose accept ignores its argument and only resets photo hand detection.
 */
final class PhotoHandArConsumer implements functions.Consumer {
    private static final PhotoHandArConsumer instance = new PhotoHandArConsumer();

    private PhotoHandArConsumer() {
    }

    public static functions.Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        PhotoHandAr.resetDetection();
    }
}
