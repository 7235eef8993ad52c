package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * Earring parameter for {@link VtoSetting}. To state which pierced ear is applied; left or right.
 */
@Keep
@KeepPublicClassMembers
public final class EarringParameter implements VtoSetting.Parameter {

    /**
     * The builder class for creating {@link EarringParameter}.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class Builder {

        /**
         * Defaults to false, so a builder built without isLeft yields a right-ear setting.
         */
        private boolean isLeft;

        /**
         * Sets the side. Returns this for chaining; the last call wins.
         */
        public final Builder isLeft(boolean b) {
            isLeft = b;

            return this;
        }

        public final EarringParameter build() {
            return new EarringParameter(this);
        }
    }

    /**
     * True means the left ear, false the right.
     */
    final boolean isLeft;

    private EarringParameter(Builder builder) {
        isLeft = builder.isLeft;
    }

    /**
     * Creates a newly instance of {@link Builder}.
     *
     * @return a newly instance of {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Gets the string representation of this {@code EarringParameter} instance.
     *
     * @return string representation of this {@code EarringParameter} instance
     */
    @Override
    public final String toString() {
        return com.google.common.base.MoreObjects.toStringHelper("EarringParameter")
                .add("isLeft", (Object) isLeft)
                .toString();
    }
}
