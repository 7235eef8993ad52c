package com.renvivel.perfectlib.ph.template;

import java.util.Collections;
import java.util.List;

/**
 * One row of the id mapping (table IdSystemInfo): a downloaded id-system component (pattern,
 * texture or palette), the ids (looks, SKUs, categories) that refer to it, its zip size and the
 * last-modified time of the template it was built from.
 */
public final class TemplateRecord {

    private final String id;
    private final List<String> referencedIds;
    private final long size;
    private final long updateTime;

    /** A component with no referring id yet. */
    public TemplateRecord(String id) {
        this(id, Collections.<String>emptyList(), 0L);
    }

    /** A component referred to by one id; an empty id refers to nothing. */
    public TemplateRecord(String id, String referencedId, long updateTime) {
        this(id, referencedId == null || referencedId.isEmpty()
                ? Collections.<String>emptyList() : Collections.singletonList(referencedId), updateTime);
    }

    public TemplateRecord(String id, List<String> referencedIds, long updateTime) {
        this(id, referencedIds, 0L, updateTime);
    }

    public TemplateRecord(String id, List<String> referencedIds, long size, long updateTime) {
        this.id = id;
        this.referencedIds = Collections.unmodifiableList(referencedIds);
        this.size = size;
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public List<String> getReferencedIds() {
        return referencedIds;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
