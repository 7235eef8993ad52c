package com.renvivel.perfectlib.ph.template;

import java.util.Collections;
import java.util.List;

/**
 * The thumbnail of a parsed texture or template: its id, the local thumbnail paths and a further
 * value the parsers leave empty.
 */
public final class ThumbnailEntry {

    public final String guid;
    public final List<String> paths;
    public final String extra;

    public ThumbnailEntry(String guid, List<String> paths, String extra) {
        this.guid = guid;
        this.paths = Collections.unmodifiableList(paths);
        this.extra = extra;
    }
}
