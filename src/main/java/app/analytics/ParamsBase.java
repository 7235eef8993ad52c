/*
 * Base class for analytics events. It holds the event name, an optional version string and a
 * parameter map, and passes itself to AnalyticsHelper.recordEvent on send. Subclasses build a map,
 * usually starting from baseParams, and store it through setParams, which removes null-valued
 * entries.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ParamsBase {
    private final String name;
    private final String version;

    private final int schemaVersion = 1;

    protected Map<String, String> params;

    @Deprecated
    public ParamsBase(String name) {
        this(name, null);
    }

    public ParamsBase(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    protected String getName() {
        return name;
    }

    protected Map<String, String> getParams() {
        return params;
    }

    protected final Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        // Throws NullPointerException for events built with the one-argument constructor, because
        // their version is null.
        params.put("ver", Objects.requireNonNull(version, "mVersion can't be null"));
        return params;
    }

    public final void send() {
        AnalyticsHelper.recordEvent(this);
    }

    protected void setParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // Null-valued keys are collected first and removed after the loop. Removing them during
        // the entry iteration would throw ConcurrentModificationException on a HashMap.
        Collection<String> nulls = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (value == null) {
                nulls.add(key);
            }
        }

        for (String key : nulls) {
            params.remove(key);
        }

        // An empty map is stored as null. This happens, for example, when every value was null and
        // got removed above.
        if (params.isEmpty()) {
            this.params = null;
            return;
        }

        this.params = params;
    }
}
