/*
 * Implements Vtos.LookupFactory by forwarding each Vtos.Single to
 * ApplyController.applyStickerActionHint with a controller, an int, a string and a
 * FunStickerActionHintCallback captured at creation. Every apply call reuses the same four values,
 * so only the Single differs between calls.
 */
package com.renvivel.perfectlib;

final class StickerActionHintFunction
implements Vtos.LookupFactory {
    private final ApplyController owner;
    private final int hintId;
    private final String text;
    private final VtoApplier.FunStickerActionHintCallback callback;

    private StickerActionHintFunction(ApplyController controller, int n, String string, VtoApplier.FunStickerActionHintCallback funStickerActionHintCallback) {
        this.owner = controller;
        this.hintId = n;
        this.text = string;
        this.callback = funStickerActionHintCallback;
    }

    public static Vtos.LookupFactory create(ApplyController controller, int n, String string, VtoApplier.FunStickerActionHintCallback funStickerActionHintCallback) {
        return new StickerActionHintFunction(controller, n, string, funStickerActionHintCallback);
    }

    /**
     * The Single goes last, after the four captured values in field order.
     */
    @Override
    public final Vtos.LookupResult apply(Vtos.Single single) {
        return ApplyController.applyStickerActionHint(this.owner, this.hintId, this.text, this.callback, single);
    }
}
