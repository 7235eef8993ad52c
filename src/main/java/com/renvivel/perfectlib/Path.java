/*
 * Immutable value that records whether a path string points into the app's assets or the file
 * system. The assets and file factories set the flag, and the constructor rejects a null path.
 */
package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

@Keep
@KeepPublicClassMembers
public final class Path {

    /**
     * True for paths made by assets(), false for those made by file().
     */
    final boolean isAssets;
    final String path;

    private Path(final boolean _isAssets, final String _path) {
        isAssets = _isAssets;
        // Throws NullPointerException with this message, so no Path ever holds a null path.
        path = Objects.requireNonNull(_path, "path can't be null");
    }

    public static Path assets(final String _path) {
        return new Path(true, _path);
    }

    public static Path file(final String _path) {
        return new Path(false, _path);
    }

    @Override
    public final String toString() {
        return
            MoreObjects.toStringHelper("Path")
                .add("isAssets", isAssets)
                .add("path", path)
                .toString()
            ;
    }
}
