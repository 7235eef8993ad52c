package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.Objects;

/**
 * Represents the look setting which can use to apply VTO look.
 * <p>
 * A valid setting is built by providing the look guid.
 * <p>
 * Usage:
 * <pre>
 *  LookSetting.builder()
 *      .setLookGuid("{C63051F4-6A2A-2BEE-A3C2-BCBF35073511}")
 *      .build();
 * </pre>
 */
@Keep
@KeepPublicClassMembers
public final class LookSetting {

    /**
     * Create a look setting that specific a look guid.
     *
     * @param lookGuid look guid
     * @return a look setting with given guid
     */
    public static LookSetting create(String lookGuid) {
        // A null guid fails fast with NullPointerException from setLookGuid.
        return builder().setLookGuid(lookGuid).build();
    }

    /**
     * Create a builder for {@link LookSetting} instance.
     *
     * @return builder
     */
    public static Builder builder() {
        return new Builder();
    }

    private final String lookGuid;

    @SuppressWarnings("ConstantConditions")
    private LookSetting(Builder builder) {
        // The guid is trimmed, so surrounding whitespace never reaches lookup. If setLookGuid was
        // never called, builder.lookGuid is still null.
        this.lookGuid = Strings.nullToEmpty(builder.lookGuid).trim();
    }

    /**
     * Get the look guid.
     *
     * @return look guid
     */
    public String getLookGuid() {
        return lookGuid;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("LookSetting")
                .add("lookGuid", lookGuid)
                .toString();
    }

    /**
     * Builder pattern for {@link LookSetting}.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {
        private String lookGuid;

        public Builder() {
        }

        /**
         * Copies the already-trimmed guid from an existing setting.
         */
        public Builder(LookSetting lookSetting) {
            this.lookGuid = lookSetting.lookGuid;
        }

        /**
         * Set a look guid to this builder.
         *
         * @param lookGuid the look guid
         * @return {@code this}
         */
        public Builder setLookGuid(String lookGuid) {
            // Null is rejected here; an empty or blank guid is accepted.
            this.lookGuid = Objects.requireNonNull(lookGuid, "lookGuid can't be null");
            return this;
        }

        /**
         * Build {@link LookSetting} instance.
         *
         * @return look setting
         */
        public LookSetting build() {
            return new LookSetting(this);
        }
    }
}
