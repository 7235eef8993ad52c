/*
 * Immutable tag group holding an id, a name and a free-tag flag, built through its nested Builder.
 * The id and name are checked for null in the setters and again in the constructor, so building
 * without them throws NullPointerException.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

@Keep
@KeepPublicClassMembers
public final class TagGroup {

    private final String tagGroupId;
    private final String name;
    private final boolean freeTag;

    private TagGroup(Builder builder) {
        super();
        tagGroupId = Objects.requireNonNull(builder.tagGroupId);
        name = Objects.requireNonNull(builder.name);
        // freeTag is a primitive, so a builder that never set it gives false.
        freeTag = builder.freeTag;
    }

    TagGroup(Builder builder, byte unused) {
        this(builder);
    }

    static Builder builder() {
        return new Builder();
    }

    public final String getName() {
        return name;
    }

    public final String getTagGroupId() {
        return tagGroupId;
    }

    public final boolean isFreeTag() {
        return freeTag;
    }

    static final class Builder {

        private String tagGroupId;
        private String name;
        private boolean freeTag;

        final Builder tagGroupId(String s) {
            tagGroupId = Objects.requireNonNull(s);
            return this;
        }

        /**
         * The flag needs no null check; it may be set any number of times and the last value wins.
         */
        final Builder freeTag(boolean flag) {
            freeTag = flag;
            return this;
        }

        final Builder name(String s) {
            name = Objects.requireNonNull(s);
            return this;
        }
    }
}
