/*
 * A raw HashMap whose put casts both key and value to String, so values of other types throw
 * ClassCastException. It keeps the Schema17Changes reference it was given at construction.
 */
package beauty.util;

import android.text.TextUtils;

import java.util.HashMap;

final class NullSkippingMap extends HashMap {
    private Schema17Changes owner;

    NullSkippingMap(Schema17Changes beautyTemplateParser) {
        this.owner = beautyTemplateParser;
    }

    // An empty value removes the key instead of being stored.
    @Override // java.util.HashMap
    public final Object put(Object key, Object value) {
        String k = (String) key;
        String v = (String) value;
        String result;
        if (TextUtils.isEmpty(v)) {
            // Returns the removed value, so callers see the previous mapping just as they would
            // from a normal put.
            result = (String)this.remove(k);
        } else {
            result = (String)super.put(k, v);
        }

        return result;
    }
}
