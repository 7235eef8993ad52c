/*
 * Shared, stateless hint callback whose onTrigger ignores the action list and only calls
 * VtoApplier$FunStickerActionHintCallback$.noOp.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class NoOpFunStickerHintCallback implements VtoApplier.FunStickerActionHintCallback {

    private static final NoOpFunStickerHintCallback instance = new NoOpFunStickerHintCallback();

    private NoOpFunStickerHintCallback() {
    }

    public static VtoApplier.FunStickerActionHintCallback instance() {
        return instance;
    }

    @Override
    public final void onTrigger(List actions) {
        VtoApplier$FunStickerActionHintCallback$.noOp();
    }
}
