package com.renvivel.perfectlib;

/**
 * Holds the hint callback's no-op body, which NoOpFunStickerHintCallback runs on a trigger.
 */
class VtoApplier$FunStickerActionHintCallback$ {
    static void noOp() {
    }
}
