/*
 * Comparator whose order is supplied by FenneRoInternal.access$11700 together with the
 * LiveSettingCtrl captured at creation. Because the ordering depends on that controller, two
 * comparators built with different controllers may sort the same effect ids differently.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.LiveSettingCtrl;

import java.util.Comparator;

final class EffectComparator2 implements Comparator {

    private final LiveSettingCtrl ctrl;

    private EffectComparator2(LiveSettingCtrl ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Each call builds a new comparator bound to the given controller; nothing is cached.
     */
    public static Comparator create(LiveSettingCtrl ctrl) {
        return new EffectComparator2(ctrl);
    }

    @Override
    public final int compare(final Object first, final Object second) {
        // Both arguments must be EffectId; the ordering is defined entirely by FenneRoInternal.
        return FenneRoInternal.access$11700(ctrl, (EffectId) first, (EffectId) second);
    }
}
