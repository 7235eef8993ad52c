package com.renvivel.perfectlib.ph.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of table ReferenceElementInfo: an element (a look's SKU, or the look itself) and the ids that refer to it.
 */
public final class ReferenceElementInfo {

    private final String id;
    private final List<String> referencedIds;

    public ReferenceElementInfo(String id, List<String> referencedIds) {
        this.id = id;
        this.referencedIds = Collections.unmodifiableList(new ArrayList<>(referencedIds));
    }

    /** An element referred to by one id. */
    public ReferenceElementInfo(String id, String referencedId) {
        this(id, Collections.singletonList(referencedId));
    }

    public String getId() {
        return id;
    }

    public List<String> getReferencedIds() {
        return referencedIds;
    }

    public String toLogString() {
        return "[id=" + id + ", referencedIds=" + referencedIds + "]";
    }
}
