/*
 * Implements ApplyEffectCtrl.PayloadCreator and stores a width and height passed to create; the
 * constructor is private, so create is the only way to build one.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;

final class PayloadCreatorFactory implements ApplyEffectCtrl.PayloadCreator {

    private final int width;
    private final int height;

    private PayloadCreatorFactory(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ApplyEffectCtrl.PayloadCreator create(int width, int height) {
        return new PayloadCreatorFactory(width, height);
    }
}
