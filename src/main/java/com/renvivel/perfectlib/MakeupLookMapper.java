/*
 * RxJava Function bound to one MakeupDataSource; each apply passes that stored source, cast to
 * MakeupItemMetadata, to LookHandler.saveMetadataAndWrap and returns the result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import io.reactivex.functions.Function;

final class MakeupLookMapper implements Function {
    /**
     * Source fixed at creation and reused for every value the function receives.
     */
    private final MakeupDataSource makeup;

    private MakeupLookMapper(MakeupDataSource makeupDataSource) {
        this.makeup = makeupDataSource;
    }

    public static Function create(MakeupDataSource makeupDataSource) {
        return new MakeupLookMapper(makeupDataSource);
    }

    @Override
    public final Object apply(Object input) throws Exception {
        return LookHandler.saveMetadataAndWrap((MakeupItemMetadata) makeup);
    }
}
