/*
 * Immutable tag with an id, a name and a thumbnail, built through its nested Builder. The Builder
 * setters reject null at once, and the constructor checks every field again, so building without a
 * field throws NullPointerException. The thumbnail stored is not the raw string but what
 * Images.ThumbnailResolver.resolve returns for the given image source.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

@Keep
@KeepPublicClassMembers
public final class Tag {

    private final String tagId;
    private final String name;
    private final String thumbnail;

    private Tag(Builder builder) {
        super();
        tagId = Objects.requireNonNull(builder.tagId);
        name = Objects.requireNonNull(builder.name);
        Configuration.ImageSource source = Objects.requireNonNull(builder.imageSource);
        String s = Objects.requireNonNull(builder.thumbnail);
        // The thumbnail is resolved once here, so getThumbnail returns the stored value without
        // resolving it again.
        thumbnail = Images.ThumbnailResolver.resolve(source, s);
    }

    /**
     * The unused byte only gives the private constructor a second, package-visible signature.
     */
    Tag(Builder builder, byte unused) {
        this(builder);
    }

    static Builder builder() {
        return new Builder();
    }

    public final String getName() {
        return name;
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    static final class Builder {

        private String tagId;
        private String name;
        private String thumbnail;
        private Configuration.ImageSource imageSource;

        final Builder imageSource(Configuration.ImageSource imagesource) {
            imageSource = Objects.requireNonNull(imagesource);
            return this;
        }

        final Builder tagId(String s) {
            tagId = Objects.requireNonNull(s);
            return this;
        }

        final Builder name(String s) {
            name = Objects.requireNonNull(s);
            return this;
        }

        final Builder thumbnail(String s) {
            thumbnail = Objects.requireNonNull(s);
            return this;
        }
    }
}
