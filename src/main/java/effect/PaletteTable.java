package effect;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.PaletteEntry;

/**
 * The stored palettes. The 1.33 schema has no palette table, so the template store keeps them (see
 * EffectRepository.saveResult); the database argument is the one the callers read the other template tables from.
 */
public final class PaletteTable {

    private PaletteTable() {
    }

    public static boolean contains(SQLiteDatabase db, String paletteGuid) {
        return EffectRepository.findPalette(paletteGuid) != null;
    }

    /** The source a stored palette came from (a PaletteSourceType name), "" when it is not stored. */
    public static String getSourceType(SQLiteDatabase db, String paletteGuid, boolean includeDeleted) {
        final PaletteEntry palette = EffectRepository.findPalette(paletteGuid);
        return palette == null ? "" : palette.source;
    }
}
