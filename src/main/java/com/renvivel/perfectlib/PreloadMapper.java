/*
 * Mapping function built from a makeup data source and a folder. On apply it ignores the incoming
 * item and returns what ContentPreloader.saveLookMetadata yields for the source and the folder.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import io.reactivex.functions.Function;

import java.io.File;

final class PreloadMapper implements Function {

    private final MakeupDataSource makeupSource;
    private final File folder;

    private PreloadMapper(MakeupDataSource makeupSource, File folder) {
        this.makeupSource = makeupSource;
        this.folder = folder;
    }

    public static Function create(MakeupDataSource makeupSource, File folder) {
        return new PreloadMapper(makeupSource, folder);
    }

    @Override
    public Object apply(Object data) throws Exception {
        // The stream value is not read, so the result depends only on the two constructor
        // arguments. A source that is not a MakeupMetadata fails the cast.
        return ContentPreloader.saveLookMetadata((com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupMetadata) makeupSource, folder);
    }
}
