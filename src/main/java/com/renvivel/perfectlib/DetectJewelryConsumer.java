/*
 * Consumer that, for each emitted item, calls PhotoHandAr.onJewelryDetected with the PhotoHandAr
 * instance and DetectJewelryCallback captured at create.
 */
package com.renvivel.perfectlib;

final class DetectJewelryConsumer implements io.reactivex.functions.Consumer {
    /**
     * Owning instance, passed explicitly because onJewelryDetected is called statically and takes
     * it as its first argument.
     */
    private final PhotoHandAr owner;
    private final PhotoHandAr.DetectJewelryCallback callback;

    private DetectJewelryConsumer(final PhotoHandAr owner, final PhotoHandAr.DetectJewelryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(final PhotoHandAr owner, final PhotoHandAr.DetectJewelryCallback callback) {
        return new DetectJewelryConsumer(owner, callback);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        PhotoHandAr.onJewelryDetected(this.owner, this.callback);
    }
}
