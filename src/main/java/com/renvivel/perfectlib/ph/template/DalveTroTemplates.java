package com.renvivel.perfectlib.ph.template;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroRecord;

import java.util.ArrayList;
import java.util.List;

import app.common.ErrorReporter;
import io.reactivex.Single;

/**
 * The stored SKU sets (table DalveTro).
 */
public final class DalveTroTemplates {

    private DalveTroTemplates() {
    }

    public static final class Loader {

        private Loader() {
        }

        /**
         * The SKU sets of one feature type that are not marked deleted; read when subscribed.
         */
        public static Single<List<DalveTroRecord>> queryByFeatureType(String featureType) {
            return Single.fromCallable(() -> {
                ErrorReporter.check();
                final SQLiteDatabase db = YMKDatabase.getReadableDatabase2();
                final List<DalveTroRecord> records = new ArrayList<>();
                try (Cursor cursor = db.query(YMKDatabase.getString(db, "DalveTro"), null, "Type=? AND IsDeleted=0",
                        new String[]{featureType}, null, null, null)) {
                    while (cursor.moveToNext()) {
                        records.add(DalveTroRecord.fromCursor(cursor));
                    }
                }
                return records;
            });
        }
    }
}
