/*
 * Consumer that ignores each emitted value and instead calls ApplyEffectUtility.access$9000 with
 * the MakeupDataSource captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;

final class MakeupSettingsConsumer implements io.reactivex.functions.Consumer {

    private final MakeupDataSource metadata;

    private MakeupSettingsConsumer(MakeupDataSource metadata) {
        this.metadata = metadata;
    }

    public static io.reactivex.functions.Consumer create(MakeupDataSource metadata) {
        return new MakeupSettingsConsumer(metadata);
    }

    @Override
    public final void accept(Object o) throws Exception {
        // The argument o is unused; only the arrival of an item triggers the call.
        ApplyEffectUtility.access$9000(metadata);
    }

}
