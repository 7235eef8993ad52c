/*
 * Casts each incoming value to MakeupColor and delegates to FenneRoSupport.mapMakeupColor. Any
 * other input type fails the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

/**
 * Stateless singleton that maps one MakeupColor through FenneRoSupport.
 */
final class FenneRoMapper implements io.reactivex.functions.Function {

    private static final FenneRoMapper instance = new FenneRoMapper();

    private FenneRoMapper() {
    }

    public static io.reactivex.functions.Function instance() {
        return instance;
    }

    @Override
    public final Object apply(Object color) {
        return FenneRoSupport.mapMakeupColor((MakeupColor) color);
    }
}
