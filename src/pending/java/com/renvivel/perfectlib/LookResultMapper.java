package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList;

final class LookResultMapper implements ResultTypes.Mapper {
    private static final LookResultMapper INSTANCE = new LookResultMapper();

    private LookResultMapper() {}

    public static ResultTypes.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(final Object arg) {
        // Stateless mapper shared as a singleton; each argument must be a LookList.LookItem or the
        // cast fails.
        return LookHandler.mapLookItem((LookList.LookItem) arg);
    }
}
